/*
 * Sits behind CheckIns.CREATOR: it rebuilds a CheckIns from a Parcel and allocates CheckIns arrays
 * of the requested size.
 */
package jp.co.zenvanex.skycompass.checkin.entitity.event;

import android.os.Parcel;
import android.os.Parcelable;

public final class CheckInsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new CheckIns(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CheckIns[size];
    }
}
