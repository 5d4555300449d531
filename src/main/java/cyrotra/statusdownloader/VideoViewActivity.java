package cyrotra.statusdownloader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

import cyrotra.statusdownloader.adapter.StatusActionListener;

/**
 * Plays one status video; dragging it up, or a tap, shows the Save / Share / Delete row.
 */
public class VideoViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        String path = getIntent().getStringExtra("KEY_VIDEO_PATH");
        boolean isSaved = getIntent().getBooleanExtra("KEY_IS_SAVED", false);
        StatusActionListener.bind(findViewById(android.R.id.content), this, path, true, isSaved);

        VideoView videoView = findViewById(R.id.videoView);
        videoView.setVideoPath(path);
        videoView.start();
    }
}
