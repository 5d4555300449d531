/*
 * Orders CustomViewPager items by ascending position by subtracting them; for example, positions 3
 * and 5 compare as -2.
 */
package cyrotra.statusdownloader.adapter;

import java.util.Comparator;

final class PositionComparator implements Comparator<CustomViewPager.ItemInfo> {
    @Override
    public int compare(CustomViewPager.ItemInfo lhs, CustomViewPager.ItemInfo rhs) {
        return lhs.position - rhs.position;
    }
}
