/*
 * Parcelable.Creator behind StatusItem.CREATOR, which rebuilds items through StatusItem's
 * protected Parcel constructor.
 */
package cyrotra.statusdownloader.model;

import android.os.Parcel;

final class StatusItemCreator implements android.os.Parcelable.Creator<StatusItem>{

    @Override
    public StatusItem createFromParcel(Parcel parcel) {
        return new StatusItem(parcel);
    }

    @Override
    public StatusItem[] newArray(int size) {
        return new StatusItem[size];
    }
}
