/*
 * Holds a single character page: its id, title, images, favourite flag and the body parts passed
 * to ArchiveContentContainer. Gson fills the mapped fields, or the object is restored from a
 * Parcel through ArchiveCharacterDetailCreator.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 個別ページ用のアイテム.
 */
public final class ArchiveCharacterDetail extends ArchiveContentContainer {
    public static final Parcelable.Creator<ArchiveCharacterDetail> CREATOR = new ArchiveCharacterDetailCreator();
    @SerializedName("images")
    private ArchiveImages images;
    @SerializedName("is_favorite")
    private boolean favorite;
    public final int id;
    public final String title;

    /**
     * コンストラクタ.
     *
     * @param id          アイテムID
     * @param title       タイトル
     * @param images      サムネイル
     * @param isFavorite  お気に入りフラグ
     * @param charactorId 本文
     */
    public ArchiveCharacterDetail(final int id, final String title, final ArchiveImages images, final boolean isFavorite, final List<ArchiveContentPart> charactorId) {
        super(charactorId);

        this.id = id;
        this.title = title;
        this.images = images;
        this.favorite = isFavorite;
    }


    public ArchiveCharacterDetail(final Parcel in) {
        super(in);
        // After super(in), fields are read in the order writeToParcel writes them after contents:
        // id, title, images, then the favourite byte. Both sides must change together.
        this.id = in.readInt();
        this.title = in.readString();
        this.images = in.readParcelable(ArchiveImages.class.getClassLoader());
        // Any non-zero byte counts as favourite; writeToParcel only writes 1 or 0.
        this.favorite = in.readByte() != 0;
    }


    public ArchiveImages getImages() {
        return images;
    }


    public boolean isFavorite() {
        return favorite;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * お気に入り状態を変更します.
     *
     * @param updated お気に入り状態
     */
    public void setFavorite(final boolean updated) {
        // Only the in-memory flag changes; it is carried on by the next writeToParcel.
        favorite = updated;
    }


    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeList(contents);
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeParcelable(this.images, 0);
        dest.writeByte(this.favorite ? (byte) 1 : (byte) 0);
    }
}
