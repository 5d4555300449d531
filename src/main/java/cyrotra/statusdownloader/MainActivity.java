/*
 * Builds the start screen. Five titled fragments are added to one TabPagerAdapter, and that
 * adapter is set on the layout's ViewPager, which then shows one tab per page.
 */
package cyrotra.statusdownloader;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import cyrotra.statusdownloader.adapter.TabPagerAdapter;
import cyrotra.statusdownloader.fragments.HowItWorkFragment;
import cyrotra.statusdownloader.fragments.ImageStatusFragment;
import cyrotra.statusdownloader.fragments.SavedStatusFragment;
import cyrotra.statusdownloader.fragments.VideoStatusFragment;
import cyrotra.statusdownloader.fragments.WhatsAppWebFragment;

/**
 * The start: one tab a page, in a ViewPager with a PagerTabStrip.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The order of the addFragment calls is the tab order. MainActivityTest checks the titles
        // in this order, and StatusListTest reaches Images, Videos and Saved by the indexes 0, 1
        // and 2.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ImageStatusFragment(), "Images");
        adapter.addFragment(new VideoStatusFragment(), "Videos");
        adapter.addFragment(new SavedStatusFragment(), "Saved");
        adapter.addFragment(new WhatsAppWebFragment(), "WhatsApp Web");
        adapter.addFragment(new HowItWorkFragment(), "How It Works");

        ViewPager viewPager = findViewById(R.id.viewPager);
        // The adapter is set only after all five fragments are added, so the pager sees the full
        // count from the start.
        viewPager.setAdapter(adapter);
    }
}
