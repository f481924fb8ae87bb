/*
 * Turns a Parcel back into a Purpose through its Parcel constructor and allocates Purpose arrays
 * for Android's Parcelable mechanism.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.os.Parcel;
import android.os.Parcelable;

public final class PurposeCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new Purpose(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Purpose[size];
    }

}
