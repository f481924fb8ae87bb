/*
 * Rebuilds CheckInGroup values from a parcel for Android's Parcelable machinery, and allocates
 * arrays of them.
 */
package app.schedule;

import android.os.Parcel;
import android.os.Parcelable;

public final class CheckInGroupCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new CheckInGroup(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns an array of the requested size holding only nulls.
        return new CheckInGroup[size];
    }
}
