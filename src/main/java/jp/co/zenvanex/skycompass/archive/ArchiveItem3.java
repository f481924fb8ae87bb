/*
 * Holds one archive item's name, images, favorite flag, video flag and content URL on top of the
 * content parts kept by ArchiveContentContainer. Gson fills these through the serialized names, or
 * a caller passes them to the first constructor. The item can also travel through a Parcel, where
 * the Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ArchiveItem3 extends ArchiveContentContainer {

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @SerializedName("name")
    private String name;

    @SuppressWarnings("unused")
    @SerializedName("images")
    private ArchiveImages images;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @SerializedName("is_favorite")
    private boolean favorite;

    @SuppressWarnings("unused")
    @SerializedName("is_video")
    private boolean video;

    @SuppressWarnings("unused")
    @SerializedName("content_url")
    private String contentUrl;

    /**
     * Has no serialized name, so Gson does not fill it from JSON; it is set by callers and carried
     * only through the Parcel.
     */
    public int index;

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ArchiveItem3> CREATOR = new ArchiveItemCreator(true);

    public ArchiveItem3(ArchiveImages images, boolean isFavorite, String name,
                        boolean isVideo, String contentUrl,
                        List<ArchiveContentPart> contents) {
        super(contents);
        this.images = images;
        this.favorite = isFavorite;
        this.name = name;
        this.video = isVideo;
        this.contentUrl = contentUrl;
    }

    public ArchiveItem3(Parcel in) {
        // super(in) has to consume the contents list that writeToParcel writes first, before index
        // is read; reordering any read here shifts every later field.
        super(in);
        index = in.readInt();
        this.name = in.readString();
        this.images = in.readParcelable(ArchiveImages.class.getClassLoader());
        // Each boolean is stored as one byte, 1 for true and 0 for false, so any non-zero byte
        // reads back as true.
        this.favorite = in.readByte() != 0;
        this.video = in.readByte() != 0;
        this.contentUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int i) {
        // The contents list is written first to match the super(in) call that opens the Parcel
        // constructor.
        dest.writeList(contents);
        dest.writeInt(index);
        dest.writeString(name);
        dest.writeParcelable(images, 0);
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeByte((byte) (video ? 1 : 0));
        dest.writeString(contentUrl);
    }

    @NonNull
    public String getName() {
        return this.name;
    }

    public ArchiveImages getImages() {
        return this.images;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isVideo() {
        return this.video;
    }

    @NonNull
    public String getContentUrl() {
        return this.contentUrl;
    }

}
