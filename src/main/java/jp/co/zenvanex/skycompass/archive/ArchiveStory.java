/*
 * Story data made of a name, images and favorite flag on top of the inherited ordered content
 * list. Unlike an episode, it has no id. Its Parcel layout is the content list, then name, images
 * and a favorite byte, and read and write must keep that order.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ArchiveStory extends ArchiveContentContainer {
    /**
     * Shadows the container's CREATOR so that unparceling yields an ArchiveStory rather than the
     * base class.
     */
    public static final Parcelable.Creator<ArchiveStory> CREATOR = new ArchiveStoryCreator();

    @SerializedName("is_favorite")
    private boolean favorite;

    @SerializedName("images")
    private ArchiveImages images;

    @SerializedName("name")
    private String name;

    public ArchiveStory(final String name, final ArchiveImages images, final boolean favorite,
                        final List<ArchiveContentPart> contents) {
        super(contents);
        this.name = name;
        this.images = images;
        this.favorite = favorite;
    }

    public ArchiveStory(final Parcel in) {
        // Must run first because the content list comes before name, images and favorite in the
        // Parcel.
        super(in);
        name = in.readString();
        images = in.readParcelable(ArchiveImages.class.getClassLoader());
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
     * Favorite is the only field with a setter, so a toggle can update this story in place.
     */
    public void setFavorite(final boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeParcelable(images, 0);
        dest.writeByte((byte) (favorite ? 1 : 0));
    }
}
