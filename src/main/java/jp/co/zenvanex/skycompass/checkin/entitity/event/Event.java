/*
 * Holds one event read from JSON, with Gson mapping each snake_case key to a field through
 * SerializedName, and lets it pass between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel form a pair that must keep the same field order and types. The
 * nested Poster list goes through Poster.CREATOR, which is EventPosterCreator. Each Boolean flag
 * is stored in the Parcel as a single byte, so only a true value comes back as true. All fields
 * are final and there are no setters, so an instance is fixed once read.
 */
package jp.co.zenvanex.skycompass.checkin.entitity.event;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * イベント.
 */
@Keep
public class Event implements Parcelable {

    /**
     * {@link Event#mId}. イベントID
     */
    @SerializedName("event_id")
    private final int mId;

    /**
     * {@link Event#mCharacterId}. キャラクターID
     */
    @SerializedName("character_id")
    private final String mCharacterId;

    /**
     * {@link Event#mName}. イベント名
     */
    @SerializedName("name")
    private final String mName;

    /**
     * {@link Event#mPeriodDescription}. 開催期間
     */
    @SerializedName("period_description")
    private final String mPeriodDescription;

    /**
     * {@link Event#mThumbImage}. イベント サムネイル画像
     */
    @SerializedName("thumb_image")
    private final String mThumbImage;

    /**
     * {@link Event#mDetailHtml}. 詳細 HTML
     */
    @SerializedName("detail_html")
    private final String mDetailHtml;

    /**
     * {@link Event#mIsOpen}. 開催中かどうか.
     */
    @SerializedName("is_open")
    private final Boolean mIsOpen;

    /**
     * {@link Event#mNotesUrl}. 注意事項 URL
     */
    @SerializedName("notes_url")
    private final String mNotesUrl;

    /**
     * {@link Event#mMovieUrl}. 動画 URL
     */
    @SerializedName("movie_url")
    private final String mMovieUrl;

    /**
     * {@link Event#mPreview}. プレビュー
     */
    @SerializedName("preview")
    private final String mPreview;

    /**
     * {@link Event#mHint}. ヒント
     */
    @SerializedName("hint")
    private final String mHint;

    /**
     * {@link Event#mTimeout}. タイムアウト
     */
    @SerializedName("timeout")
    private final String mTimeout;

    /**
     * {@link Event#mPosters}. ポスター
     */
    @SerializedName("posters")
    private final List<Poster> mPosters;

    /**
     * {@link Event#mIsChecked}. チェックイン済みかどうか
     */
    @SerializedName("is_checked")
    private final Boolean mIsChecked;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Inserting, dropping or
     * reordering a field on one side only shifts every later read onto the wrong bytes.
     */
    public Event(@NonNull Parcel in) {
        mId = in.readInt();
        mCharacterId = in.readString();
        mName = in.readString();
        mPeriodDescription = in.readString();
        mThumbImage = in.readString();
        mDetailHtml = in.readString();
        // Any non-zero byte becomes true. Since writeToParcel writes null as 0, a null flag comes
        // back as false: for example, is_open missing from the JSON reads back as false after a
        // round trip.
        mIsOpen = in.readByte() != 0;
        mNotesUrl = in.readString();
        mMovieUrl = in.readString();
        mPreview = in.readString();
        mHint = in.readString();
        mTimeout = in.readString();
        // Rebuilds the posters through Poster.CREATOR. A null list written by writeTypedList comes
        // back as null, which getPosters hides from callers.
        mPosters = in.createTypedArrayList(Poster.CREATOR);
        mIsChecked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCharacterId() {
        return mCharacterId;
    }

    public String getDetailHtml() {
        return mDetailHtml;
    }

    public String getHint() {
        return mHint;
    }

    public int getId() {
        return mId;
    }

    /**
     * Can be null on an instance built from JSON that lacks is_checked. After a Parcel round trip
     * it is never null, because the constructor always assigns a boolean.
     */
    public Boolean getIsChecked() {
        return mIsChecked;
    }

    /**
     * Same null rule as getIsChecked, applied to is_open.
     */
    public Boolean getIsOpen() {
        return mIsOpen;
    }

    public String getMovieUrl() {
        return mMovieUrl;
    }

    public String getName() {
        return mName;
    }

    public String getNotesUrl() {
        return mNotesUrl;
    }

    public String getPeriodDescription() {
        return mPeriodDescription;
    }

    /**
     * Returns a new empty list when posters are absent, so callers need no null check. Items added
     * to that empty list are not kept in the event.
     */
    public List<Poster> getPosters() {
        return mPosters == null ? new ArrayList<>() : mPosters;
    }

    public String getPreview() {
        return mPreview;
    }

    public String getThumbImage() {
        return mThumbImage;
    }

    public String getTimeout() {
        return mTimeout;
    }

    @Override
    public String toString() {

        return "Event{" +
            "mId=" + mId +
            ", mCharacterId='" + mCharacterId + '\'' +
            ", mName='" + mName + '\'' +
            ", mPeriodDescription='" + mPeriodDescription + '\'' +
            ", mThumbImage='" + mThumbImage + '\'' +
            ", mDetailHtml='" + mDetailHtml + '\'' +
            ", mIsOpen='" + mIsOpen + '\'' +
            ", mNotesUrl='" + mNotesUrl + '\'' +
            ", mMovieUrl='" + mMovieUrl + '\'' +
            ", mPreview='" + mPreview + '\'' +
            ", mHint='" + mHint + '\'' +
            ", mTimeout='" + mTimeout + '\'' +
            ", mPosters=" + mPosters +
            ", mIsChecked=" + mIsChecked +
            '}';
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mCharacterId);
        dest.writeString(mName);
        dest.writeString(mPeriodDescription);
        dest.writeString(mThumbImage);
        dest.writeString(mDetailHtml);
        // Encodes null as 0 and true as 1, so the reader's != 0 test maps null and false alike to
        // false.
        dest.writeByte(mIsOpen == null ? (byte)0 : (byte)(mIsOpen ? 1 : 0));
        dest.writeString(mNotesUrl);
        dest.writeString(mMovieUrl);
        dest.writeString(mPreview);
        dest.writeString(mHint);
        dest.writeString(mTimeout);
        // Writes a length, then each Poster through its own writeToParcel. The constructor must
        // read the list back at this same position.
        dest.writeTypedList(mPosters);
        dest.writeByte(mIsChecked == null ? (byte)0 : (byte)(mIsChecked ? 1 : 0));
    }

    /**
     * One poster of the event, with an id, an image string and a float threshold taken from JSON.
     * It parcels these three fields in the fixed order int, string, float.
     */
    public static final class Poster implements Parcelable {

        /**
         * {@link Poster#posterId}. ポスターID
         */
        @SerializedName("poster_id")
        int posterId;

        /**
         * {@link Poster#posterImage}. ポスター画像
         */
        @SerializedName("poster_image")
        String posterImage;

        /**
         * {@link Poster#threshold}. 閾値
         */
        @SerializedName("threshold")
        float threshold;

        /**
         * The order must match Poster.writeToParcel: int id, then string image, then float
         * threshold.
         */
        public Poster(@NonNull Parcel in) {
            posterId = in.readInt();
            posterImage = in.readString();
            threshold = in.readFloat();
        }

        public int getPosterId() {
            return posterId;
        }

        public String getPosterImage() {
            return posterImage;
        }

        public float getThreshold() {
            return threshold;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeInt(posterId);
            dest.writeString(posterImage);
            dest.writeFloat(threshold);
        }

        @NonNull
        public static final Parcelable.Creator<Poster> CREATOR = new EventPosterCreator();
    }

    /**
     * Reading goes through EventCreator, which calls the Parcel constructor above.
     */
    @NonNull
    public static final Parcelable.Creator<Event> CREATOR = new EventCreator();
}
