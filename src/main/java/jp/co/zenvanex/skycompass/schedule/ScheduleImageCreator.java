/*
 * Rebuilds a ScheduleImage from a Parcel through its Parcel constructor and allocates
 * ScheduleImage arrays for Android's Parcelable mechanism, as PrivateScheduleData's readParcelable
 * needs.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public final class ScheduleImageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new ScheduleImage(source);
    }
    @NonNull
    @Override
    public final Object[] newArray(int size) {
        return new ScheduleImage[size];
    }
}
