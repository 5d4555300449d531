package cyrotra.statusdownloader.adapter;

import android.app.Activity;
import android.view.View;

import cyrotra.statusdownloader.R;
import cyrotra.statusdownloader.util.FileUtils;

/**
 * Runs the Save, Share and Delete buttons of a viewer's action row for one status file.
 */
public class StatusActionListener implements View.OnClickListener {
    final Activity activity;
    final String path;
    final boolean isVideo;

    StatusActionListener(Activity activity, String path, boolean isVideo) {
        this.activity = activity;
        this.path = path;
        this.isVideo = isVideo;
    }

    /**
     * Save is offered only for a status that isn't saved yet, Delete only for a saved one.
     */
    public static void bind(View row, Activity activity, String path, boolean isVideo, boolean isSaved) {
        StatusActionListener listener = new StatusActionListener(activity, path, isVideo);
        row.findViewById(R.id.btnSave).setVisibility(isSaved ? View.GONE : View.VISIBLE);
        row.findViewById(R.id.btnDelete).setVisibility(isSaved ? View.VISIBLE : View.GONE);
        row.findViewById(R.id.btnSave).setOnClickListener(listener);
        row.findViewById(R.id.btnShare).setOnClickListener(listener);
        row.findViewById(R.id.btnDelete).setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSave) {
            if (isVideo) {
                FileUtils.saveVideo(activity, path);
            } else {
                FileUtils.saveImage(activity, path);
            }
        } else if (id == R.id.btnShare) {
            FileUtils.shareFile(activity, path);
        } else if (id == R.id.btnDelete && FileUtils.deleteFile(activity, path)) {
            activity.finish();
        }
    }
}
