/*
 * Rebuilds CollaborationEvent.Poster objects from a Parcel for Poster.CREATOR, including inside
 * typed lists, and allocates typed Poster arrays.
 */
package jp.co.zenvanex.skycompass.checkin.entitity.event;

import android.os.Parcel;
import android.os.Parcelable;

public final class PosterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new CollaborationEvent.Poster(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new CollaborationEvent.Poster[size];
    }
}
