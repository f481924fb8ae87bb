/*
 * Holds one summon entry as read by Gson: id, name, images, and the favorite, new and video flags,
 * of which only favorite can change after parsing. It is Parcelable, and the Parcel constructor
 * reads fields in the order writeToParcel writes them: id, images, three flag bytes, then name.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class SummonItem implements Parcelable {
    @SerializedName("images")
    private ArchiveImages images;
    @SerializedName("id")
    private int summonId;
    @SerializedName("name")
    private String name;
    @SerializedName("is_favorite")
    private boolean favorite;

    public final String getName() {
        return this.name;
    }

    public final int getId() {
        return this.summonId;
    }

    public final boolean isFavorite() {
        return this.favorite;
    }

    public final ArchiveImages getImages() {
        return this.images;
    }

    @SerializedName("is_video")
    private boolean isVideo;
    public static final Parcelable.Creator<SummonItem> CREATOR = new SummonItem.SummonItemCreator();

    public final boolean isVideo() {
        return this.isVideo;
    }

    /**
     * The only mutator; the new value is included the next time the item is parcelled.
     */
    public final void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @SerializedName("is_new")
    private boolean isNew;

    public final boolean isNew() {
        return this.isNew;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.summonId);
        parcel.writeParcelable(this.images, 0);
        // Each flag is one byte, 1 or 0, read back as true for any non-zero byte.
        parcel.writeByte((byte) (this.favorite ? 1 : 0));
        parcel.writeByte((byte) (this.isNew ? 1 : 0));
        parcel.writeByte((byte) (this.isVideo ? 1 : 0));
        parcel.writeString(this.name);
    }

    public SummonItem(Parcel parcel) {
        this.summonId = parcel.readInt();
        // The images are read with ArchiveImages' class loader; a null written by writeParcelable
        // comes back as null.
        this.images = (ArchiveImages) parcel.readParcelable(ArchiveImages.class.getClassLoader());
        this.favorite = parcel.readByte() != 0;
        this.isNew = parcel.readByte() != 0;
        this.isVideo = parcel.readByte() != 0;
        this.name = parcel.readString();
    }

    public static final class SummonItemCreator implements Parcelable.Creator {
        @Override
        public SummonItem[] newArray(int size) {
            return new SummonItem[size];
        }

        @Override
        public SummonItem createFromParcel(Parcel parcel) {
            return new SummonItem(parcel);
        }
    }
}
