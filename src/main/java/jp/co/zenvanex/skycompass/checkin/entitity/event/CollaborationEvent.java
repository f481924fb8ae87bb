/*
 * Parcelable collaboration event, filled by Gson from the keys in @SerializedName. It holds an int
 * ID, text and image strings, nullable open and checked flags, and a list of Poster entries, each
 * with an ID, an image and a float threshold. The Parcel constructor and writeToParcel share one
 * fixed field order: the two flags are stored as bytes and the posters as a typed list.
 * CollaborationEventCreator and PosterCreator rebuild the two types. getPosters never returns
 * null.
 */
package jp.co.zenvanex.skycompass.checkin.entitity.event;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CollaborationEvent implements Parcelable {

    public static final Creator<CollaborationEvent> CREATOR = new CollaborationEventCreator();
    @SerializedName("event_id")
    private final int mId;
    @SerializedName("name")
    private final String mName;
    @SerializedName("period_description")
    private final String mPeriodDescription;

    /**
     * May be null after Gson parsing when is_checked is absent, but after a Parcel round trip it
     * is true or false.
     */
    public Boolean getIsChecked() {
        return mIsChecked;
    }

    @SerializedName("thumb_image")
    private final String mThumbImage;

    public String getDetailHtml() {
        return mDetailHtml;
    }

    @SerializedName("detail_html")
    private final String mDetailHtml;
    @SerializedName("is_open")
    private final Boolean mIsOpen;
    @SerializedName("preview")
    private final String mPreview;
    @SerializedName("hint")
    private final String mHint;
    @SerializedName("timeout")
    private final String mTimeout;
    /**
     * Holds null when the JSON has no posters; getPosters hides that.
     */
    @SerializedName("posters")
    private final List<Poster> mPosters;
    @SerializedName("is_checked")
    private final Boolean mIsChecked;

    /**
     * Instantiates a new CollaborationEvent.
     *
     * @param in the in
     */
    public CollaborationEvent(final Parcel in) {
        // Reads in exactly the order writeToParcel writes: int, four strings, flag byte, three
        // strings, poster list, flag byte.
        this.mId = in.readInt();
        this.mName = in.readString();
        this.mPeriodDescription = in.readString();
        this.mThumbImage = in.readString();
        this.mDetailHtml = in.readString();
        // Any non-zero byte becomes true; a null flag written as 0 comes back as false, not null.
        this.mIsOpen = in.readByte() != 0;
        this.mPreview = in.readString();
        this.mHint = in.readString();
        this.mTimeout = in.readString();
        // A null list written by writeTypedList comes back as null here, and each element is
        // rebuilt through Poster.CREATOR.
        this.mPosters = in.createTypedArrayList(Poster.CREATOR);
        this.mIsChecked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets hint.
     *
     * @return the hint
     */
    public String getHint() {
        return this.mHint;
    }

    /**
     * Gets id.
     *
     * @return the id
     */
    public int getId() {
        return this.mId;
    }

    /**
     * 公開フラグ get.
     *
     * @return the is open
     */
    public Boolean getIsOpen() {
        // Boxed and possibly null straight from Gson, so unboxing the result can throw
        // NullPointerException.
        return this.mIsOpen;
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    public String getName() {
        return this.mName;
    }

    /**
     * Gets period description.
     *
     * @return the period description
     */
    public String getPeriodDescription() {
        return this.mPeriodDescription;
    }

    /**
     * Gets posters.
     *
     * @return the posters
     */
    public List<Poster> getPosters() {
        // A null list yields a fresh empty ArrayList on each call, so items added to it are not
        // kept in this object.
        return this.mPosters == null ? new ArrayList<Poster>() : this.mPosters;
    }

    /**
     * Gets preview.
     *
     * @return the preview
     */
    public String getPreview() {
        return this.mPreview;
    }

    /**
     * Gets thumb image.
     *
     * @return the thumb image
     */
    public String getThumbImage() {
        return this.mThumbImage;
    }

    /**
     * Gets timeout.
     *
     * @return the timeout
     */
    public String getTimeout() {
        return this.mTimeout;
    }

    @Override
    public String toString() {
        return "Event{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mPeriodDescription='" + mPeriodDescription + '\'' +
                ", mThumbImage='" + mThumbImage + '\'' +
                ", mDetailHtml='" + mDetailHtml + '\'' +
                ", mIsOpen='" + mIsOpen + '\'' +
                ", mPreview='" + mPreview + '\'' +
                ", mHint='" + mHint + '\'' +
                ", mTimeout='" + mTimeout + '\'' +
                ", mPosters=" + mPosters +
                ", mIsChecked=" + mIsChecked +
                '}';
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(mId);
        dest.writeString(this.mName);
        dest.writeString(this.mPeriodDescription);
        dest.writeString(this.mThumbImage);
        dest.writeString(this.mDetailHtml);
        // A null mIsOpen is written as false.
        dest.writeByte((byte) (Boolean.TRUE.equals(this.mIsOpen) ? 1 : 0));
        dest.writeString(this.mPreview);
        dest.writeString(this.mHint);
        dest.writeString(this.mTimeout);
        // Each Poster writes itself through its own writeToParcel; a null list is written as a
        // marker that reads back as null.
        dest.writeTypedList(this.mPosters);
        // A null mIsChecked is also written as false.
        dest.writeByte((byte) (Boolean.TRUE.equals(this.mIsChecked) ? 1 : 0));
    }

    /**
     * The type Poster.
     */
    public static final class Poster implements Parcelable {
        /**
         * Rebuilds Poster entries for the typed list written by writeTypedList above.
         */
        public static final Creator<Poster> CREATOR = new PosterCreator();
        /**
         * the poster id.
         */
        @SerializedName("poster_id")
        int    posterId;
        /**
         * the poster image.
         */
        @SerializedName("poster_image")
        String posterImage;
        /**
         * the threshold.
         */
        @SerializedName("threshold")
        float  threshold;

        /**
         * Instantiates a new Poster.
         *
         * @param in the in
         */
        public Poster(final Parcel in) {
            // Reads the ID, image and threshold in the order writeToParcel below writes them.
            this.posterId = in.readInt();
            this.posterImage = in.readString();
            this.threshold = in.readFloat();
        }

        /**
         * 0 because a Poster carries no file descriptors.
         */
        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(final Parcel dest, final int flags) {
            dest.writeInt(this.posterId);
            dest.writeString(this.posterImage);
            dest.writeFloat(this.threshold);
        }
    }
}
