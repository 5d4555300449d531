/*
 * Robolectric tests of the three list tabs reached through MainActivity. Empty files are laid out
 * in the WhatsApp statuses folder and in Status Saver, then the pager is turned to a tab and its
 * grid is checked. The tests cover item counts, the intent a tap starts, the empty-folder message,
 * and the storage permission flow for both a denied and a granted answer.
 */
package cyrotra.statusdownloader.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import cyrotra.statusdownloader.ImageViewActivity;
import cyrotra.statusdownloader.MainActivity;
import cyrotra.statusdownloader.R;
import cyrotra.statusdownloader.VideoViewActivity;
import cyrotra.statusdownloader.adapter.TabPagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class StatusListTest {
    /**
     * Tab indexes follow the order in which MainActivity adds its fragments.
     */
    private static final int IMAGES = 0, VIDEOS = 1, SAVED = 2;
    private final File root = Environment.getExternalStorageDirectory();

    /**
     * Empty files are enough, since only names and extensions are checked.
     */
    private static File file(File dir, String name) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        return file;
    }

    private static MainActivity start(boolean granted) {
        if (granted) {
            // The permission is granted before the activity is built, so the tabs can load at
            // startup without asking.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The tab's page, after the pager has been turned to it and laid out. */
    public static View page(MainActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The pager is turned without animation and the main looper is idled, so the fragment's
        // view exists and is laid out before it is read.
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TabPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static RecyclerView grid(View page) {
        // The Saved tab's grid has its own id, while the Images and Videos tabs share
        // rvStatusList.
        return page.findViewById(page.findViewById(R.id.rvSaved) != null ? R.id.rvSaved : R.id.rvStatusList);
    }

    private static Intent tap(MainActivity activity, RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivPic).performClick();
        // Returns the intent that the tap started, with the viewer class and its extras.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachTabListsItsFilesAndOpensTheMatchingViewer() throws IOException {
        File statuses = new File(root, "WhatsApp/Media/.Statuses");
        File image = file(statuses, "a.jpg");
        File video = file(statuses, "b.mp4");
        file(new File(root, "Status Saver"), "c.jpg");
        file(new File(root, "Status Saver"), "d.mp4");
        // One image and one video as statuses plus two saved files: Images and Videos should list
        // one each, and Saved should list two.
        MainActivity activity = start(true);

        RecyclerView images = grid(page(activity, IMAGES));
        assertEquals(1, images.getAdapter().getItemCount());
        Intent intent = tap(activity, images, 0);
        assertEquals(ImageViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(image.getAbsolutePath(), intent.getStringExtra("KEY_IMAGE_PATH"));
        assertEquals(0, intent.getIntExtra("KEY_POSITION", -1));
        assertEquals(false, intent.getBooleanExtra("KEY_IS_SAVED", true));
        assertEquals(1, intent.getParcelableArrayListExtra("KEY_IMAGE_LIST").size());

        RecyclerView videos = grid(page(activity, VIDEOS));
        assertEquals(1, videos.getAdapter().getItemCount());
        View card = videos.findViewHolderForAdapterPosition(0).itemView;
        // Video cards show the ivIcon overlay.
        assertEquals(View.VISIBLE, card.findViewById(R.id.ivIcon).getVisibility());
        intent = tap(activity, videos, 0);
        assertEquals(VideoViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), intent.getStringExtra("KEY_VIDEO_PATH"));

        RecyclerView saved = grid(page(activity, SAVED));
        assertEquals(2, saved.getAdapter().getItemCount());
        ArrayList<String> opened = new ArrayList<>();
        for (int position = 0; position < 2; position++) {
            intent = tap(activity, saved, position);
            assertTrue(intent.getBooleanExtra("KEY_IS_SAVED", false));
            opened.add(intent.getComponent().getShortClassName());
        }
        // Only checks that one saved item opens each viewer, because the Saved list's order isn't
        // asserted.
        assertTrue(opened.contains(".ImageViewActivity") && opened.contains(".VideoViewActivity"));
    }

    @Test
    public void emptyOrMissingFolderShowsNoStatusFound() throws IOException {
        // Only a video is present, so the Images tab is empty; the Status Saver folder is never
        // created in this test.
        file(new File(root, "WhatsApp/Media/.Statuses"), "only.mp4");
        MainActivity activity = start(true);

        for (int index : new int[]{IMAGES, SAVED}) {
            View page = page(activity, index);
            assertEquals(View.VISIBLE, page.findViewById(R.id.tvNoStatusFound).getVisibility());
            assertEquals(View.GONE, grid(page).getVisibility());
        }
    }

    /** Both list tabs ask at once: Android answers the second request as cancelled, the first waits. */
    @Test
    public void withoutPermissionAsksThenDenialToastsAndGrantLoads() throws IOException {
        file(new File(root, "WhatsApp/Media/.Statuses"), "a.jpg");
        // Runs twice, once for a denial and once for a grant, each with a fresh activity that
        // starts without the permission.
        for (int result : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            MainActivity activity = start(false);
            String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
            int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
            // FragmentActivity packs a fragment index above the low 16 bits, so only those bits
            // hold 123.
            assertEquals(123, requestCode & 0xffff);
            View page = page(activity, IMAGES);
            // Until the answer comes, the grid has no adapter.
            assertEquals(null, grid(page).getAdapter());

            // Clears earlier toasts so the check sees only what this answer produced.
            ShadowToast.reset();
            // The activity forwards the answer to the requesting fragment, using the index packed
            // into the code.
            activity.onRequestPermissionsResult(requestCode, asked, new int[]{result});
            if (result == PackageManager.PERMISSION_DENIED) {
                assertEquals("Please Allow External Storage Permission", ShadowToast.getTextOfLatestToast());
                assertEquals(null, grid(page).getAdapter());
            } else {
                assertEquals(1, grid(page).getAdapter().getItemCount());
            }
        }
    }
}
