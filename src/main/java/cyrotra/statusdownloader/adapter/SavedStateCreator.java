/*
 * Rebuilds CustomViewPager.SavedState objects from a Parcel with the given class loader and
 * allocates arrays of them when state is restored.
 */
package cyrotra.statusdownloader.adapter;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<CustomViewPager.SavedState> {
    @Override
    public CustomViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new CustomViewPager.SavedState(in, loader);
    }

    @Override
    public CustomViewPager.SavedState[] newArray(int size) {
        return new CustomViewPager.SavedState[size];
    }
}
