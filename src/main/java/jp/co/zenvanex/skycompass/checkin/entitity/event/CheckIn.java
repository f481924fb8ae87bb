/*
 * Parcelable value object with six strings that Gson fills from the keys in @SerializedName or
 * that is built directly. The Parcel constructor reads in the order writeToParcel writes, and
 * CheckInCreator, exposed as CREATOR, calls that constructor.
 */
package jp.co.zenvanex.skycompass.checkin.entitity.event;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CheckIn implements Parcelable {

    public static final Parcelable.Creator<CheckIn> CREATOR = new CheckInCreator();
    @SerializedName("id")
    private final String mId;
    @SerializedName("type")
    private final String mType;
    @SerializedName("title")
    private final String mTitle;
    @SerializedName("place")
    private final String mPlace;
    @SerializedName("date")
    private final String mDate;
    /**
     * The JSON key is rewards, but its value is held as a single string.
     */
    @SerializedName("rewards")
    private final String mReward;

    /**
     * The order here must match writeToParcel field for field; a mismatch would shift values
     * rather than fail.
     */
    public CheckIn(final Parcel in) {
        this.mId = in.readString();
        this.mType = in.readString();
        this.mTitle = in.readString();
        this.mPlace = in.readString();
        this.mDate = in.readString();
        this.mReward = in.readString();
    }

    public CheckIn(final String mId, final String mType, final String mTitle, final String mPlace, final String mDate, final String mReward) {
        this.mId = mId;
        this.mType = mType;
        this.mTitle = mTitle;
        this.mPlace = mPlace;
        this.mDate = mDate;
        this.mReward = mReward;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public String getDate() {
        return this.mDate;
    }


    public String getId() {
        return this.mId;
    }


    public String getPlace() {
        return this.mPlace;
    }


    public String getReward() {
        return this.mReward;
    }


    public String getTitle() {
        return this.mTitle;
    }


    public String getType() {
        return this.mType;
    }

    @Override
    public String toString() {
        return "Event{" +
                "mId=" + mId +
                ", mType='" + mType + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mPlace='" + mPlace + '\'' +
                ", mDate='" + mDate + '\'' +
                ", mReward='" + mReward + '\'' +
                '}';
    }

    /**
     * Null fields are written as null strings and read back as null.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mId);
        dest.writeString(mType);
        dest.writeString(mTitle);
        dest.writeString(mPlace);
        dest.writeString(mDate);
        dest.writeString(mReward);
    }
}
