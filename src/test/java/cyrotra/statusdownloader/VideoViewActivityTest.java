/*
 * Robolectric tests that open VideoViewActivity through an intent carrying a file path, a saved
 * flag and position 0. They check what the player was given, which of Save and Delete is visible,
 * and what clicking Save produces: a file in the Status Saver folder under external storage, a
 * toast and a scanned MIME type. Input files are made with the write helper of
 * ImageViewActivityTest.
 */
package cyrotra.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {
    private final File root = Environment.getExternalStorageDirectory();

    /**
     * setup() creates, starts and resumes the activity, so its views and player are ready before
     * the test reads them.
     */
    private VideoViewActivity open(File video, boolean isSaved) {
        Intent intent = new Intent().putExtra("KEY_VIDEO_PATH", video.getAbsolutePath())
                .putExtra("KEY_IS_SAVED", isSaved).putExtra("KEY_POSITION", 0);
        return Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
    }

    @Test
    public void playsThePathAndSaveWritesAnMp4IntoStatusSaver() throws IOException {
        File video = ImageViewActivityTest.write(root, "b.mp4", "video");
        VideoViewActivity activity = open(video, false);

        ShadowVideoView player = shadowOf((VideoView) activity.findViewById(R.id.videoView));
        assertEquals(video.getAbsolutePath(), player.getVideoPath());
        // Playback must already have started after setup alone, with no click.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(View.GONE, activity.findViewById(R.id.btnDelete).getVisibility());

        activity.findViewById(R.id.btnSave).performClick();

        File[] saved = new File(root, "Status Saver").listFiles();
        assertEquals(1, saved.length);
        // Only the prefix, a run of digits and the .mp4 extension are checked, so the digits are
        // not pinned to one value.
        assertTrue(saved[0].getName().matches("Status Downloader\\d+\\.mp4"));
        assertEquals("Saved Successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedMimeTypes().contains("video/mp4"));
    }

    @Test
    public void saveOfAnUnreadableVideoSaysItFailedAndLeavesNoFile() {
        // gone.mp4 is never written, so the save has no source to copy.
        open(new File(root, "gone.mp4"), false).findViewById(R.id.btnSave).performClick();

        // listFiles must return an empty array here, so the folder is expected to exist even when
        // the save fails.
        assertEquals(0, new File(root, "Status Saver").listFiles().length);
        assertEquals("Error, Save failed! Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedVideoOffersDeleteAndNotSave() throws IOException {
        // The file sits inside Status Saver and is opened with isSaved true.
        VideoViewActivity activity = open(ImageViewActivityTest.write(new File(root, "Status Saver"), "s.mp4", "v"), true);
        assertEquals(View.GONE, activity.findViewById(R.id.btnSave).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnDelete).getVisibility());
    }
}
