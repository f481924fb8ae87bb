/*
 * Turns a Parcel back into a Quest via its Parcel constructor and allocates Quest arrays for
 * Android's Parcelable mechanism.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public final class QuestCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new Quest(source);
    }

    @NonNull
    @Override
    public final Object[] newArray(int size) {
        return new Quest[size];
    }

}
