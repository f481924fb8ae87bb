/*
 * Sits behind PosterLocatedChunk.CREATOR: createFromParcel hands the Parcel to the
 * PosterLocatedChunk Parcel constructor, and newArray allocates a PosterLocatedChunk array of the
 * requested size.
 */
package jp.co.zenvanex.skycompass.checkin.entitity.event;

import android.os.Parcel;
import android.os.Parcelable;

public final class PosterLocatedChunkCreator implements Parcelable.Creator {


    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new jp.co.zenvanex.skycompass.checkin.entitity.event.PosterLocatedChunk(parcel);
    }


    @Override
    public final Object[] newArray(int size) {
        return new jp.co.zenvanex.skycompass.checkin.entitity.event.PosterLocatedChunk[size];
    }
}
