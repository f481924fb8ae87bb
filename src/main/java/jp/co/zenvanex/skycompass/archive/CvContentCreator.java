/*
 * Serves as CvContent.CREATOR, rebuilding instances through CvContent's parcel constructor and
 * making CvContent arrays of the requested size.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

public final class CvContentCreator implements Parcelable.Creator {
    @Override
    public CvContent createFromParcel(Parcel source){
        return new CvContent(source);
    }

    @Override
    public CvContent[] newArray(int size){
        return new CvContent[size];
    }
}
