/*
 * Describes a friend user as Gson reads it from JSON. It is built either from a raw ID, name and
 * rank or by copying the matching fields of a User. It is Serializable and Cloneable, and clone
 * gives a field-by-field copy.
 */
package jp.co.zenvanex.skycompass.schedule;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class FriendUserInfo implements Serializable, Cloneable {

    @NonNull
    @SerializedName("id")
    private String mUserID;

    @NonNull
    @SerializedName("name")
    private String mUserName;

    @Nullable
    @SerializedName("gender")
    private String mGender;

    @SerializedName("job_id")
    private int mJobId;

    @Nullable
    @SerializedName("image_url")
    private String mImageUrl;

    @SerializedName("rank")
    private int mRank;

    /**
     * Only ID, name and rank are set here; gender and image URL stay null and job ID stays 0.
     */
    public FriendUserInfo(@NonNull final String userID, @NonNull final String userName, final int rank) {
        mUserID = userID;
        mUserName = userName;
        mRank = rank;
    }

    public FriendUserInfo(@NonNull User userInfo) {
        mUserID = userInfo.getID();
        mUserName = userInfo.getName();
        mGender = userInfo.getGender();
        mJobId = userInfo.getJobID();
        mImageUrl = userInfo.getImageURL();
        mRank = userInfo.getRank();
    }

    /**
     * Every field is a String or an int, so the shallow copy from Object.clone already yields an
     * independent object. Because the class implements Cloneable the checked exception cannot
     * arise, so it is wrapped in an AssertionError instead of being declared.
     */
    @NonNull
    @Override
    public Object clone() {
        final Object obj;
        try {
            obj = super.clone();
        } catch (final Exception e) {
            throw new AssertionError(e);
        }
        return obj;
    }

    @Nullable
    public String getGender() {
        return mGender;
    }

    @Nullable
    public String getImageUrl() {
        return mImageUrl;
    }

    public int getRank() {
        return mRank;
    }

    @NonNull
    public String getUserID() {
        return mUserID;
    }

    @NonNull
    public String getUserName() {
        return mUserName;
    }

}
