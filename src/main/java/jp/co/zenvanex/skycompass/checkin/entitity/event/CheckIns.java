/*
 * Wraps a list of CheckIn objects so the whole list can travel in a Parcel. writeToParcel writes
 * it as a typed list, the Parcel constructor rebuilds it with CheckIn.CREATOR, and CREATOR hands
 * reading to CheckInsCreator.
 */
package jp.co.zenvanex.skycompass.checkin.entitity.event;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * チェックイン一覧.
 */
public final class CheckIns implements Parcelable {

    /**
     * {@link CheckIns#checkIns}. チェックイン.
     */
    public final List<CheckIn> checkIns;

    public CheckIns(Parcel in) {
        // Must read in the same form writeToParcel writes. A null list written as a typed list
        // comes back as null, not as an empty list.
        checkIns = in.createTypedArrayList(CheckIn.CREATOR);
    }

    public CheckIns(List<CheckIn> checkIns) {
        this.checkIns = checkIns;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public final String toString() {
        return "CheckIns{" +
            "mCheckIns=" + checkIns +
            '}';
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.checkIns);
    }

    @NonNull
    public static final Creator<CheckIns> CREATOR = new CheckInsCreator();
}
