/*
 * Rebuilds PrivateScheduleData from a Parcel through its Parcel constructor and creates typed
 * arrays of it for Android's Parcelable mechanism.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.os.Parcel;
import android.os.Parcelable;

public final class PrivateScheduleDataCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new PrivateScheduleData(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PrivateScheduleData[size];
    }

}
