/*
 * Holds a place string and a reason string, mapped from the JSON keys place and reason. It passes
 * them through a Parcel as two strings in that order, and CREATOR reads them back through
 * PosterCheckInCreator.
 */
package jp.co.zenvanex.skycompass.checkin.entitity.event;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * チェックイン.
 */
public final class PosterCheckIn implements Parcelable {

    /**
     * {@link PosterCheckIn#place}. 場所
     */
    @SerializedName("place")
    private String place;

    /**
     * {@link PosterCheckIn#reason}. 理由
     */
    @SerializedName("reason")
    private String reason;


    /**
     * Reads place before reason, matching writeToParcel. Swapping the order on one side only would
     * exchange the two values without any error.
     */
    public PosterCheckIn(@NonNull final Parcel in) {
        place = in.readString();
        reason = in.readString();
    }

    public final String getPlace() {
        return place;
    }

    public final String getReason() {
        return reason;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        // Labels the fields mPlace and mReason rather than by their field names, so search logs
        // using those labels.
        return "PosterCheckIn{" +
            ", mPlace='" + place + '\'' +
            ", mReason='" + reason + '\'' +
            '}';
    }

    @Override
    public final void writeToParcel(@NonNull final Parcel dest, final int flags) {
        dest.writeString(place);
        dest.writeString(reason);
    }

    @NonNull
    public static final Creator<jp.co.zenvanex.skycompass.checkin.entitity.event.PosterCheckIn> CREATOR = new PosterCheckInCreator();
}
