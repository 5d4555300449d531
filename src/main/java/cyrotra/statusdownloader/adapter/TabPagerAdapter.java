package cyrotra.statusdownloader.adapter;

import android.support.v4.app.D;
import android.support.v4.app.m;
import android.support.v4.app.s;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends D {

    private final List<m> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(s fm) {
        super(fm);
    }

    /**
     * Fragments and titles sit in parallel lists; adding both together keeps index i pointing at a
     * matching pair.
     */
    public void addFragment(m fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public m c(int position) {
        return fragments.get(position);
    }

    @Override
    public int a() {
        return fragments.size();
    }

    @Override
    public int a(Object object) {
        return super.a(object);
    }

    @Override
    public CharSequence a(int position) {
        return titles.get(position);
    }
}
