/*
 * Serves as ImageContent.CREATOR, rebuilding instances through the parcel constructor and creating
 * ImageContent arrays of the requested size.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

public final class ImageContentCreator implements Parcelable.Creator {
    @Override
    public ImageContent createFromParcel(Parcel source){
        return new ImageContent(source);
    }

    @Override
    public ImageContent[] newArray(int size){
        return new ImageContent[size];
    }
}
