/*
 * Describes one reward with five string fields, mapped from JSON keys by Gson and passed between
 * components as a Parcelable. The number is kept as a string and is never parsed here.
 */
package jp.co.zenvanex.skycompass.checkin.entitity.passport;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Reward implements Parcelable{

    @SerializedName("id")
    private String mId;

    @SerializedName("image")
    private String mImage;

    @SerializedName("number")
    private String mNumber;

    @SerializedName(value = "name")
    private String mName;

    @SerializedName("type")
    private String mType;

    /**
     * Reads the five strings in the order id, image, number, name, type. This must match
     * writeToParcel exactly, because Parcel data carries no field names and a swapped pair would
     * silently put values into the wrong fields.
     */
    public Reward(Parcel in) {
        mId = in.readString();
        mImage = in.readString();
        mNumber = in.readString();
        mName = in.readString();
        mType = in.readString();
    }

    public static final Creator<Reward> CREATOR = new Creator<Reward>() {
        @Override
        public Reward createFromParcel(Parcel in) {
            return new Reward(in);
        }

        @Override
        public Reward[] newArray(int size) {
            return new Reward[size];
        }
    };

    /**
     * Stores the arguments as given. Null values are allowed, and Parcel writes and reads them
     * back as null strings.
     */
    public Reward(String id, String image, String number, String name, String type) {
        mId = id;
        mImage = image;
        mNumber = number;
        mName = name;
        mType = type;
    }

    @Override
    public int describeContents() {
        return 0;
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

    public String getNumber() {
        return mNumber;
    }

    public String getType() {
        return mType;
    }

    @Override
    public String toString() {
        return "Reward{" +
                "mId='" + mId + '\'' +
                ", mImage='" + mImage + '\'' +
                ", mNumber='" + mNumber + '\'' +
                ", mName='" + mName + '\'' +
                ", mType='" + mType + '\'' +
                '}';
    }

    /**
     * Writes in the same order the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mImage);
        dest.writeString(mNumber);
        dest.writeString(mName);
        dest.writeString(mType);
    }
}
