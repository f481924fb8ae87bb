/*
 * A page of archive worlds mapped by Gson from the worlds and is_next keys. Each world holds an
 * id, images, favorite and new flags, and a name. The page and its worlds are Parcelable.
 * writeList writes each world through the world's own writeToParcel, and one byte for the next
 * flag follows.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class ArchiveWorldList implements Parcelable {

    public static final Creator<ArchiveWorldList> CREATOR = new ArchiveWorldListCreator();

    @SerializedName("worlds")
    private List<ArchiveWorld> worlds = new ArrayList<>();

    /**
     * Whether more entries follow this page, as given by is_next.
     */
    @SerializedName("is_next")
    private boolean next;

    /**
     * The given list is stored as is, so a null argument leaves worlds null rather than empty.
     */
    public ArchiveWorldList(final List<ArchiveWorld> worlds, final boolean next) {
        this.worlds = worlds;
        this.next = next;
    }

    public ArchiveWorldList(final Parcel in) {
        // Appends into the list created by the field initializer. Each element is rebuilt through
        // ArchiveWorld's CREATOR, found via this class loader. The flag byte is read after the
        // list, matching writeToParcel.
        in.readList(worlds, ArchiveWorld.class.getClassLoader());
        next = in.readByte() != 0;
    }

    public List<ArchiveWorld> getWorlds() {
        return worlds;
    }

    public boolean isNext() {
        return next;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeList(worlds);
        dest.writeByte((byte) (next ? 1 : 0));
    }

    public static final class ArchiveWorld implements Parcelable {
        public static final Creator<ArchiveWorld> CREATOR = new ArchiveWorldCreator();

        @SerializedName("id")
        private int id;

        @SerializedName("images")
        private ArchiveImages images;

        @SerializedName("is_favorite")
        private boolean favorite;

        @SerializedName("is_new")
        private boolean isNew;

        @SerializedName("name")
        private String name;

        /**
         * Reads id, images, favorite, isNew and name in exactly the order writeToParcel writes
         * them. Each flag is one byte, and any non-zero value is true.
         */
        public ArchiveWorld(final Parcel in) {
            id = in.readInt();
            images = in.readParcelable(ArchiveImages.class.getClassLoader());
            favorite = in.readByte() != 0;
            isNew = in.readByte() != 0;
            name = in.readString();
        }

        public int getId() {
            return id;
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

        public boolean isNew() {
            return isNew;
        }

        /**
         * Favorite is the only field with a setter, so a toggle can update this world in place.
         */
        public void setFavorite(final boolean favorite) {
            this.favorite = favorite;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeInt(id);
            // Images are always written with flags 0, independent of the outer flags.
            dest.writeParcelable(images, 0);
            dest.writeByte((byte) (favorite ? 1 : 0));
            dest.writeByte((byte) (isNew ? 1 : 0));
            dest.writeString(name);
        }
    }
}
