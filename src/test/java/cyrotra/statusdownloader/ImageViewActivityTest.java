/*
 * Robolectric tests of the image viewer. Each test writes small files under the emulated external
 * storage and launches ImageViewActivity with an intent listing them. It then drives the
 * CustomViewPager with touch events or saved state, or clicks a page's action buttons, and checks
 * the pager, the files, the toast or the started intent.
 */
package cyrotra.statusdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import cyrotra.statusdownloader.adapter.CustomViewPager;
import cyrotra.statusdownloader.model.StatusItem;
import cyrotra.statusdownloader.util.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {
    private final File root = Environment.getExternalStorageDirectory();
    /**
     * The folder where saved statuses are expected to land.
     */
    private final File saver = new File(root, "Status Saver");

    /**
     * Each file's content is its own name, so a copy's bytes show which source it came from.
     * VideoViewActivityTest reuses this helper.
     */
    static File write(File dir, String name, String content) throws IOException {
        dir.mkdirs();
        return Files.write(new File(dir, name).toPath(), content.getBytes()).toFile();
    }

    /**
     * Uses the same extra keys that ImageViewActivity reads; setup() runs the lifecycle through
     * resume, so the pager has a size and a layout.
     */
    private ImageViewActivity open(File dir, boolean isSaved, int position, String... names) throws IOException {
        ArrayList<StatusItem> items = new ArrayList<>();
        for (String name : names) {
            StatusItem item = new StatusItem();
            item.setPath(write(dir, name, name).getAbsolutePath());
            items.add(item);
        }
        Intent intent = new Intent().putParcelableArrayListExtra("KEY_IMAGE_LIST", items)
                .putExtra("KEY_POSITION", position).putExtra("KEY_IS_SAVED", isSaved);
        return Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
    }

    private static CustomViewPager pager(ImageViewActivity activity) {
        return activity.findViewById(R.id.imagePager);
    }

    /** The page that the pager shows now: the child laid out where it has scrolled to. */
    private static ViewGroup currentPage(CustomViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages sit at position × width, so the child whose left edge matches the current
            // item's offset is the one on screen.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return (ViewGroup) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page at " + pager.getCurrentItem());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Advancing the clock 20 ms after each event gives the velocity tracker time gaps between
        // moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void opensAtKeyPositionAndSwipeBringsTheNextImage() throws IOException {
        CustomViewPager pager = pager(open(root, false, 1, "a.jpg", "b.jpg", "c.jpg"));
        // Starting at page 1 of 3 puts the scroll one width in and keeps the whole window 0..2
        // instantiated.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(pager.getWidth(), pager.getScrollX());
        assertEquals(3, pager.getChildCount());

        float y = pager.getHeight() / 2f;
        // The finger moves leftwards in tenths of the width. The first move passes the slop, and
        // the leftward velocity at release picks page 1 + 1.
        touch(pager, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.9f, y);
        for (float x = 0.8f; x > 0.1f; x -= 0.1f) {
            touch(pager, MotionEvent.ACTION_MOVE, pager.getWidth() * x, y);
        }
        touch(pager, MotionEvent.ACTION_UP, pager.getWidth() * 0.1f, y);
        // One second is well past the 400 ms settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll(); // a frame after the settle time; Robolectric draws none itself

        assertEquals(2, pager.getCurrentItem());
        assertEquals(2 * pager.getWidth(), pager.getScrollX());
    }

    @Test
    public void savedStateThroughAParcelRestoresThePage() throws IOException {
        CustomViewPager pager = pager(open(root, false, 2, "a.jpg", "b.jpg", "c.jpg"));
        SparseArray<Parcelable> states = new SparseArray<>();
        // The state is put through a real Parcel and read back with CREATOR without a class
        // loader, so SavedState's fallback loader path runs.
        pager.saveHierarchyState(states);
        Parcel parcel = Parcel.obtain();
        states.get(R.id.imagePager).writeToParcel(parcel, 0);
        // The parcel is rewound so it is read from the start.
        parcel.setDataPosition(0);
        states.put(R.id.imagePager, CustomViewPager.SavedState.CREATOR.createFromParcel(parcel));
        parcel.recycle();

        // This activity opens at page 0 with its adapter already set, so restoring goes through
        // scrollToItem right away.
        CustomViewPager restored = pager(open(root, false, 0, "a.jpg", "b.jpg", "c.jpg"));
        restored.restoreHierarchyState(states);
        assertEquals(2, restored.getCurrentItem());
        assertEquals(2 * restored.getWidth(), restored.getScrollX());
    }

    @Test
    public void tapOnTheCardSlidesItUpOverTheActionRow() throws IOException {
        ViewGroup page = currentPage(pager(open(root, false, 0, "a.jpg")));
        View row = page.getChildAt(0);
        View card = page.getChildAt(1);
        // Child 0 is the action row and child 1 is the card laid over it; before any tap the card
        // covers part of the row.
        assertTrue(card.getBottom() > row.getTop());

        card.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Applies the page's last scroll frame, which Robolectric doesn't draw on its own.
        page.computeScroll();

        assertEquals(row.getTop(), card.getBottom());
    }

    @Test
    public void saveCopiesTheImageIntoStatusSaverWithItsOwnExtension() throws IOException {
        ViewGroup page = currentPage(pager(open(root, false, 0, "a.jpg")));
        // An unsaved status shows Save and hides Delete.
        assertEquals(View.GONE, page.findViewById(R.id.btnDelete).getVisibility());

        page.findViewById(R.id.btnSave).performClick();

        File[] saved = saver.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Status Downloader\\d+\\.jpg"));
        // The copy keeps the source's bytes, and the name takes the source's .jpg extension.
        assertEquals("a.jpg", new String(Files.readAllBytes(saved[0].toPath())));
        assertEquals("Saved Successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyFileLeavesAnExistingDestinationAsItWas() throws IOException {
        File source = write(root, "new.jpg", "new");
        File destination = write(saver, "old.jpg", "old");
        // copyFile refuses an existing destination, returns false and leaves its bytes alone.
        assertFalse(FileUtils.copyFile(source, destination));
        assertArrayEquals("old".getBytes(), Files.readAllBytes(destination.toPath()));
    }

    @Test
    public void deleteRemovesTheSavedFileAndClosesTheViewer() throws IOException {
        // Saved mode hides Save. A successful delete removes the file and finishes the activity.
        ImageViewActivity activity = open(saver, true, 0, "s.jpg");
        ViewGroup page = currentPage(pager(activity));
        assertEquals(View.GONE, page.findViewById(R.id.btnSave).getVisibility());

        page.findViewById(R.id.btnDelete).performClick();

        assertFalse(new File(saver, "s.jpg").exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsTheFile() throws IOException {
        ImageViewActivity activity = open(root, false, 0, "a.jpg");
        currentPage(pager(activity)).findViewById(R.id.btnShare).performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The share intent carries the file Uri of the shown image.
        assertEquals(Uri.fromFile(new File(root, "a.jpg")), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
