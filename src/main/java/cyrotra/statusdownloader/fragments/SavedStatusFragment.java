/*
 * Lists everything in the Status Saver folder at the root of external storage, videos and images
 * alike, in a two-column grid, or shows a "no status" text when the folder is empty. It follows
 * the same permission path as ImageStatusFragment: onCreateView binds the views, then loadStatuses
 * runs directly if storage permission is held or after a granted result in
 * onRequestPermissionsResult. Unlike the other status lists, each item also gets a file name, and
 * the adapter is built with true.
 */
package cyrotra.statusdownloader.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import cyrotra.statusdownloader.R;
import cyrotra.statusdownloader.adapter.MediaAdapter;
import cyrotra.statusdownloader.model.StatusItem;

public class SavedStatusFragment extends Fragment {

    private RecyclerView statusRecycler;
    private TextView emptyView;

    ArrayList<StatusItem> statusItems;
    /**
     * Called from onCreateView only after statusRecycler and emptyView are set, which loadStatuses
     * needs.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadStatuses();
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    123);
        }
    }

    private void loadStatuses() {
        statusItems = new ArrayList<>();
        StatusItem statusItem;

        File file = new File(Environment.getExternalStorageDirectory()
                + "/Status Saver/");
        // This is null if the folder does not exist yet, which leaves the list empty and the empty
        // text shown.
        File[] listFile = file.listFiles();

        if (listFile != null && listFile.length > 0) {
            for (File aListFile : listFile) {
                statusItem = new StatusItem();
                statusItem.setPath(aListFile.getAbsolutePath());
                // The name is the text after the last separator; for example "/sdcard/Status
                // Saver/clip.mp4" gives "clip.mp4".
                statusItem.setName(aListFile.getAbsolutePath().substring(aListFile.getAbsolutePath().lastIndexOf(File.separator)+1));
                statusItem.setUri(aListFile.getAbsolutePath());
                // A path containing ".mp4" anywhere is flagged as video. Nothing is filtered out,
                // so every entry, subfolders included, is added.
                if (aListFile.getAbsolutePath().contains(".mp4")) {
                    statusItem.setVideo(true);

                } else {
                    statusItem.setVideo(false);

                }
                statusItems.add(statusItem);

            }

        }
        if (statusItems.isEmpty()) {
            statusRecycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            statusRecycler.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Passes true for this list, where the other status fragments pass false.
            MediaAdapter adapter = new MediaAdapter(true, getActivity(), statusItems, statusRecycler);
            statusRecycler.setAdapter(adapter);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_saved, container, false);

        statusRecycler = view.findViewById(R.id.rvSaved);
        emptyView = view.findViewById(R.id.tvNoStatusFound);

        LinearLayoutManager layoutManage = new GridLayoutManager(getContext(), 2);
        layoutManage.setOrientation(RecyclerView.VERTICAL);
        statusRecycler.setLayoutManager(layoutManage);
        requestStoragePermission();
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123:
                // If permission is not granted or the result array is empty, the toast is shown
                // and the list stays unloaded.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    loadStatuses();
                } else {

                    Toast.makeText(getActivity(), "Please Allow External Storage Permission", Toast.LENGTH_LONG).show();
                }
        }

    }


}
