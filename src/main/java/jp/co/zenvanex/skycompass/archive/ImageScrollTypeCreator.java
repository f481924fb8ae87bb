/*
 * The Parcelable CREATOR for ImageScrollType: it rebuilds instances through the Parcel constructor
 * and allocates typed arrays of the requested size.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

public final class ImageScrollTypeCreator implements Parcelable.Creator<ImageScrollType> {
    @Override
    public ImageScrollType createFromParcel(Parcel source) {
        return new ImageScrollType(source);
    }

    @Override
    public ImageScrollType[] newArray(int size) {
        return new ImageScrollType[size];
    }
}
