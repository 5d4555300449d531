/*
 * Shows status images in a swipeable full-screen pager. It reads the item list, the saved flag and
 * the start position from the launching intent, builds an ImagePagerAdapter over them and turns
 * the CustomViewPager to the start page.
 */
package cyrotra.statusdownloader;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

import cyrotra.statusdownloader.adapter.CustomViewPager;
import cyrotra.statusdownloader.adapter.ImagePagerAdapter;
import cyrotra.statusdownloader.model.StatusItem;

/**
 * Pages through the list that ImageClickListener hands on, starting at the tapped position.
 */
public class ImageViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);

        ArrayList<StatusItem> items = getIntent().getParcelableArrayListExtra("KEY_IMAGE_LIST");
        boolean isSaved = getIntent().getBooleanExtra("KEY_IS_SAVED", false);

        CustomViewPager pager = findViewById(R.id.imagePager);
        pager.setAdapter(new ImagePagerAdapter(this, items, isSaved));
        // This must come after setAdapter, because scrollToItem does nothing while there is no
        // adapter or it is empty. An out-of-range position is clamped, so 5 with three items opens
        // page 2.
        pager.setCurrentItem(getIntent().getIntExtra("KEY_POSITION", 0));
    }
}
