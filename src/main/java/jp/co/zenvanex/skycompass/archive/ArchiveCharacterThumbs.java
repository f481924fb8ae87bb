/*
 * Carries one page of character thumbnails together with a flag for whether another page follows.
 * Both move through a Parcel: the list as a typed list, then the flag as a byte.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * サムネイル一覧.
 */
public final class ArchiveCharacterThumbs implements Parcelable {
    public static final Creator<ArchiveCharacterThumbs> CREATOR = new ArchiveCharacterThumbsCreator();
    /**
     * 配列.
     */
    public final List<ArchiveCharacterThumb> thumbs;
    /**
     * <b>次ページが存在するかのフラグ.</b>
     * <ul>
     *     <li>true：次ページあり</li>
     *     <li>false：次ページなし</li>
     * </ul>
     */
    public final boolean hasNext;


    /**
     * コンストラクタ.
     *
     * @param archiveCharacterThumbs キャラクター一覧
     * @param nextPageExist 次ページ有無
     */
    public ArchiveCharacterThumbs(final List<ArchiveCharacterThumb> archiveCharacterThumbs, final boolean nextPageExist) {
        this.thumbs = archiveCharacterThumbs;
        this.hasNext = nextPageExist;
    }


    public ArchiveCharacterThumbs(final Parcel in) {
        // Uses ArchiveCharacterThumb.CREATOR to rebuild the list written by writeTypedList, then
        // reads the flag byte, in the same order as writeToParcel.
        this.thumbs = in.createTypedArrayList(ArchiveCharacterThumb.CREATOR);
        // Any non-zero byte means a next page exists.
        this.hasNext = in.readByte() != 0;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public String toString() {
        return "ArchiveCharacterThumbs{"
                + "mArchiveCharacterThumbs=" + thumbs
                + "mIsNext=" + hasNext
                + '}';
    }


    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeTypedList(this.thumbs);
        dest.writeByte(this.hasNext ? (byte) 1 : (byte) 0);
    }
}
