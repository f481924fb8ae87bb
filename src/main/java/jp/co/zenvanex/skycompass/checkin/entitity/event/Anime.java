/*
 * Parcelable value object with seven string fields, filled by Gson from the JSON keys in
 * @SerializedName or built directly from its arguments. writeToParcel and the Parcel constructor
 * must keep the same field order, and AnimeCreator, exposed as CREATOR, drives the Parcel
 * constructor.
 */
package jp.co.zenvanex.skycompass.checkin.entitity.event;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Anime implements Parcelable {

    /**
     * Android looks up this static CREATOR to unmarshal Anime from a Parcel, for example inside an
     * Intent or Bundle.
     */
    public static final Parcelable.Creator<Anime> CREATOR = new AnimeCreator();
    @SerializedName("station_id")
    private final String mStationID;
    @SerializedName("station_name")
    private final String mStationName;
    @SerializedName("media_id")
    private final String mMediaID;
    @SerializedName("episode")
    private final String mEpisode;
    @SerializedName("title")
    private final String mTitle;
    @SerializedName("start_at")
    private final String mStartAt;
    @SerializedName("end_at")
    private final String mEndAt;

    /**
     * Reads the seven strings in exactly the order writeToParcel writes them; swapping two lines
     * would silently swap field values. Null strings come back as null.
     */
    public Anime(final Parcel in) {
        this.mStationID = in.readString();
        this.mStationName = in.readString();
        this.mMediaID = in.readString();
        this.mEpisode = in.readString();
        this.mTitle = in.readString();
        this.mStartAt = in.readString();
        this.mEndAt = in.readString();
    }

    public Anime(final String mStationID, final String mStationName, final String mMediaID, final String mEpisode, final String mTitle,
                 final String mStartAt, final String mEndAt) {
        this.mStationID = mStationID;
        this.mStationName = mStationName;
        this.mMediaID = mMediaID;
        this.mEpisode = mEpisode;
        this.mTitle = mTitle;
        this.mStartAt = mStartAt;
        this.mEndAt = mEndAt;
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    public String getEndAt() {
        return this.mEndAt;
    }


    public String getEpisode() {
        return this.mEpisode;
    }


    public String getMediaID() {
        return this.mMediaID;
    }


    public String getStartAt() {
        return this.mStartAt;
    }


    public String getStationID() {
        return this.mStationID;
    }


    public String getStationName() {
        return this.mStationName;
    }


    public String getTitle() {
        return this.mTitle;
    }

    /**
     * mStationID is printed without quotes, unlike the other fields.
     */
    @Override
    public String toString() {
        return "Anime{" +
                "mStationID=" + mStationID +
                ", mStationName='" + mStationName + '\'' +
                ", mMediaID='" + mMediaID + '\'' +
                ", mEpisode='" + mEpisode + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mStartAt='" + mStartAt + '\'' +
                ", mEndAt='" + mEndAt + '\'' +
                '}';
    }

    /**
     * Write order must match the Parcel constructor's read order.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mStationID);
        dest.writeString(mStationName);
        dest.writeString(mMediaID);
        dest.writeString(mEpisode);
        dest.writeString(mTitle);
        dest.writeString(mStartAt);
        dest.writeString(mEndAt);
    }
}
