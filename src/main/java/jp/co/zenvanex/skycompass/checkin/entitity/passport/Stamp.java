/*
 * Describes one stamp, with its id, image, grant flag, name and date held as strings, mapped from
 * JSON by Gson and passed between components as a Parcelable. The grant flag is exposed only as a
 * boolean through isGranted.
 */
package jp.co.zenvanex.skycompass.checkin.entitity.passport;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Stamp implements Parcelable {
    @SerializedName("id")
    private String mId;

    @SerializedName("image")
    private String mImage;

    /**
     * Raw grant flag as it arrives in the JSON; read it through isGranted.
     */
    @SerializedName("granted")
    private String mGranted;

    @SerializedName("name")
    private String mName;

    @SerializedName("date")
    private String mDate;

    /**
     * Reads id, image, granted, name and date in that order, matching writeToParcel. Reordering
     * only one side would shift values into the wrong fields.
     */
    public Stamp(Parcel in) {
        mId = in.readString();
        mImage = in.readString();
        mGranted = in.readString();
        mName = in.readString();
        mDate = in.readString();
    }

    public static final Creator<Stamp> CREATOR = new Creator<Stamp>() {
        @Override
        public Stamp createFromParcel(Parcel in) {
            return new Stamp(in);
        }

        @Override
        public Stamp[] newArray(int size) {
            return new Stamp[size];
        }
    };

    public Stamp(String id, String image, String granted, String name, String date) {
        mId = id;
        mImage = image;
        mGranted = granted;
        mName = name;
        mDate = date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDate() {
        return mDate;
    }

    public String getId() {
        return mId;
    }

    public String getImage() {
        return mImage;
    }

    public String getName() {
        return mName;
    }

    /**
     * True only when the raw flag is exactly "1". For example, "0", "true", " 1" or a missing
     * (null) value all give false.
     */
    public boolean isGranted() {
        return "1".equals(mGranted);
    }

    @Override
    public String toString() {
        return "Stamp{" +
                "mId='" + mId + '\'' +
                ", mImage='" + mImage + '\'' +
                ", mGranted=" + mGranted +
                ", mName='" + mName + '\'' +
                ", mDate='" + mDate + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mImage);
        dest.writeString(mGranted);
        dest.writeString(mName);
        dest.writeString(mDate);
    }
}
