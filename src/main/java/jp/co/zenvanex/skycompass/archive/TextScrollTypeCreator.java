/*
 * The Parcelable CREATOR for TextScrollType: it rebuilds instances through the Parcel constructor
 * and allocates typed arrays of the requested size.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

public final class TextScrollTypeCreator implements Parcelable.Creator<TextScrollType> {
    @Override
    public TextScrollType createFromParcel(Parcel source) {
        return new TextScrollType(source);
    }

    @Override
    public TextScrollType[] newArray(int size) {
        return new TextScrollType[size];
    }
}
