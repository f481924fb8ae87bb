/*
 * Episode data made of an id, name, images and favorite flag on top of the inherited content list,
 * mapped by Gson keys or rebuilt from a Parcel. The Parcel layout is the content list, then id,
 * name, images and a favorite byte. The Parcel constructor and writeToParcel must keep that same
 * order.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * エピソード用のデータクラス。
 */
public final class ArchiveEpisode extends ArchiveContentContainer {
    /**
     * Shadows the container's CREATOR so that unparceling yields an ArchiveEpisode rather than the
     * base class.
     */
    public static final Parcelable.Creator<ArchiveEpisode> CREATOR = new ArchiveEpisodeCreator();

    public final int id;

    @SerializedName("is_favorite")
    private boolean favorite;

    @SerializedName("images")
    private ArchiveImages images;

    @SerializedName("name")
    private String name;

    public ArchiveEpisode(final int id, final String name, final ArchiveImages images,
                          final boolean favorite, final List<ArchiveContentPart> contents) {
        super(contents);
        this.id = id;
        this.name = name;
        this.images = images;
        this.favorite = favorite;
    }

    public ArchiveEpisode(final Parcel in) {
        // Must run first because the content list comes before the episode fields in the Parcel.
        super(in);
        id = in.readInt();
        name = in.readString();
        images = in.readParcelable(ArchiveImages.class.getClassLoader());
        // The flag is one byte: 1 for true, 0 for false.
        favorite = in.readByte() != 0;
    }

    public ArchiveImages getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isFavorite() {
        return favorite;
    }

    /**
     * Favorite is the only field with a setter, so a toggle can update this object in place.
     */
    public void setFavorite(final boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeParcelable(images, 0);
        dest.writeByte((byte) (favorite ? 1 : 0));
    }
}
