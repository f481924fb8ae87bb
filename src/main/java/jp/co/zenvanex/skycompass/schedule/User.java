/*
 * Carries one user with getters only, filled by Gson through the serialized names and passed
 * between components as either Parcelable or Serializable.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A game user taking part in a shared schedule, as the API sends it (the same keys as
 * FriendUserInfo).
 */
public final class User implements Serializable, Parcelable {
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel parcel) {
            return new User(parcel);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @SerializedName("id")
    private String mID;
    @SerializedName("name")
    private String mName;
    @SerializedName("gender")
    private String mGender;
    @SerializedName("job_id")
    private int mJobID;
    @SerializedName("image_url")
    private String mImageURL;
    @SerializedName("rank")
    private int mRank;

    /**
     * Gson builds instances without calling this constructor, since there is no no-arg one, so
     * only the parcel path uses it.
     */
    public User(Parcel parcel) {
        mID = parcel.readString();
        mName = parcel.readString();
        mGender = parcel.readString();
        mJobID = parcel.readInt();
        mImageURL = parcel.readString();
        mRank = parcel.readInt();
    }

    public String getID() {
        return mID;
    }

    public String getName() {
        return mName;
    }

    public String getGender() {
        return mGender;
    }

    public int getJobID() {
        return mJobID;
    }

    public String getImageURL() {
        return mImageURL;
    }

    public int getRank() {
        return mRank;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order is the contract read back by User(Parcel): string, string, string, int,
        // string, int; changing one side alone garbles every later field.
        parcel.writeString(mID);
        parcel.writeString(mName);
        parcel.writeString(mGender);
        parcel.writeInt(mJobID);
        parcel.writeString(mImageURL);
        parcel.writeInt(mRank);
    }
}
