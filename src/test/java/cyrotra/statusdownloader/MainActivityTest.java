/*
 * Checks that the package's launch intent resolves to MainActivity and that, once set up, its
 * pager has five pages titled in the order MainActivity adds them.
 */
package cyrotra.statusdownloader;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherIntentShowsTheFiveTabsInOrder() {
        // Robolectric's package manager resolves the launcher entry from the app manifest.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("cyrotra.statusdownloader");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // setup() runs the activity through resume, so the pager adapter is already set.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        PagerAdapter adapter = ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter();
        String[] titles = {"Images", "Videos", "Saved", "WhatsApp Web", "How It Works"};
        assertEquals(titles.length, adapter.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], adapter.getPageTitle(i));
        }
    }
}
