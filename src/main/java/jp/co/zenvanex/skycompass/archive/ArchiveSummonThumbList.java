/*
 * Immutable page of ArchiveSummonThumb items with a flag for whether more items follow, passed
 * between components as a Parcel. The list is written with writeTypedList and read back with
 * createTypedArrayList using ArchiveSummonThumb.CREATOR. One byte for the flag follows the list.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * {@link ArchiveSummonThumb} のリストクラス。
 */
public final class ArchiveSummonThumbList implements Parcelable {

    public static final Parcelable.Creator<ArchiveSummonThumbList> CREATOR
            = new ArchiveSummonThumbListCreator();

    public final List<ArchiveSummonThumb> summonThumbs;

    public final boolean isNext;

    /**
     * コンストラクタ。
     * @param summonThumbs ArchiveSummonThumbのリスト
     * @param next 続きがあるかどうか
     */
    public ArchiveSummonThumbList(final List<ArchiveSummonThumb> summonThumbs, final boolean next) {
        // The list is kept by reference, so later changes by the caller show through here.
        this.summonThumbs = summonThumbs;
        isNext = next;
    }

    public ArchiveSummonThumbList(final Parcel in) {
        // Returns a new list, or null if a null list was written.
        summonThumbs = in.createTypedArrayList(ArchiveSummonThumb.CREATOR);
        isNext = in.readByte() != 0;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeTypedList(summonThumbs);
        dest.writeByte(isNext ? (byte) 1 : (byte) 0);
    }

    @Override
    public String toString() {
        return "ArchiveSummonThumbs{"
                + "mArchiveSummonThumbs=" + summonThumbs
                + "mIsNext=" + isNext + '}';
    }

}
