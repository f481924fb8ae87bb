/*
 * Image jacket that pairs an id with one Thumbnails set; it can be parceled and is used as an
 * ArchiveItem whose selection can be toggled. Identity rests on the id alone, because equals and
 * hashCode ignore the thumbnails and the selection flag. In both directions the parcel order is
 * id, thumbnails, then the selection byte.
 */
package app.playlist;

import android.os.Parcel;
import android.os.Parcelable;

import app.archive.ArchiveItem;
import app.playqueue.Thumbnails;

import com.google.gson.annotations.SerializedName;

public final class PlayListJacket implements Parcelable, ArchiveItem {
    @SerializedName("id")
    private final int id;

    @SerializedName("thumbnails")
    private final Thumbnails thumbnails;

    public boolean isSelected;

    public PlayListJacket(int id, Thumbnails thumbnails) {
        this.id = id;
        this.thumbnails = thumbnails;
    }

    public PlayListJacket(Parcel in) {
        id = in.readInt();
        // Uses the Thumbnails class loader so that the nested parcelable can be recreated.
        thumbnails = in.readParcelable(Thumbnails.class.getClassLoader());
        isSelected = in.readByte() != 0;
    }

    @Override
    public String getThumbnailUrl() {
        // The thumbnail URL maps to the large size while getImageUrl maps to the medium size, and
        // both need thumbnails to be non-null.
        return thumbnails.getLarge();
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getId() {
        return id;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlayListJacket)) return false;

        PlayListJacket thiz = (PlayListJacket) o;

        // Only the id decides equality, consistent with hashCode returning the id, so two jackets
        // with the same id but different images compare equal.
        if (id != thiz.id) return false;
        return true;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String getImageUrl() {
        return thumbnails.getMedium();
    }

    @Override
    public String toString() {
        return "PlayListJacket{" +
                "mID=" + id +
                ", mThumbnails=" + thumbnails +
                ", mIsSelected=" + isSelected +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeParcelable(thumbnails, flags);
        // Flag is stored as one byte because this write order has no boolean slot; the parcel
        // constructor reads it back as non-zero means selected.
        dest.writeByte(isSelected ? (byte) 1 : (byte) 0);
    }

    public static final Creator<PlayListJacket> CREATOR = new PlayListJacketCreator();
}
