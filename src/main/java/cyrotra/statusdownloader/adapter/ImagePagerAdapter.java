/*
 * Feeds a ViewPager one page per StatusItem. Each page is inflated from item_image_page, gets its
 * image loaded by Glide from the item's path, and has its actions wired by
 * StatusActionListener.bind with this adapter's saved flag. The inflated View is itself the page
 * key, so destroyItem removes that same View and isViewFromObject matches by identity.
 */
package cyrotra.statusdownloader.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import cyrotra.statusdownloader.R;
import cyrotra.statusdownloader.model.StatusItem;

/**
 * One DragLayout page a status image: the card in front, the action row behind it.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final Activity activity;
    private final ArrayList<StatusItem> items;
    /**
     * Passed unchanged to the bind call of every page, so all pages of one adapter share it.
     */
    private final boolean isSaved;

    public ImagePagerAdapter(Activity activity, ArrayList<StatusItem> items, boolean isSaved) {
        this.activity = activity;
        this.items = items;
        this.isSaved = isSaved;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(activity).inflate(R.layout.item_image_page, container, false);
        String path = items.get(position).getPath();
        Glide.with(activity).load(path).into((ImageView) page.findViewById(R.id.ivStatus));
        StatusActionListener.bind(page, activity, path, false, isSaved);
        // The page must be attached here before it is returned, since only destroyItem detaches it
        // again.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
