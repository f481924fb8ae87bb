/*
 * Holds one archive entry with a name, images and a favorite flag on top of
 * ArchiveContentContainer's content list, read by Gson through the SerializedName keys and passed
 * through a Parcel. writeToParcel writes the contents list first, then name, images and a favorite
 * byte. The parcel constructor reads those last three in the same order after calling the
 * superclass parcel constructor, so the three writes must keep that order.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ArchiveItem2 extends ArchiveContentContainer {

    /**
     * ArchiveItemCreator's no-argument constructor leaves item3 false, so this creator builds
     * ArchiveItem2 instances and arrays.
     */
    public static final Parcelable.Creator<ArchiveItem2> CREATOR = new ArchiveItemCreator();

    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "images")
    private ArchiveImages images;
    @SerializedName(value = "is_favorite")
    private boolean favorite;

    public ArchiveItem2(Parcel in) {
        super(in);
        this.name = in.readString();
        this.images = in.readParcelable(ArchiveImages.class.getClassLoader());
        // Any non-zero byte reads as true, which matches the 1 or 0 written by writeToParcel.
        this.favorite = in.readByte() != 0;
    }

    public ArchiveItem2(String name, ArchiveImages images, boolean favorite, List<ArchiveContentPart> contents) {
        super(contents);
        this.name = name;
        this.images = images;
        this.favorite = favorite;
    }

    public ArchiveImages getImages() {
        return this.images;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    /**
     * Changes only this object; the new value travels on the next writeToParcel.
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.contents);
        dest.writeString(this.name);
        dest.writeParcelable(this.images, 0);
        dest.writeByte((byte) (this.favorite ? 1 : 0));
    }
}
