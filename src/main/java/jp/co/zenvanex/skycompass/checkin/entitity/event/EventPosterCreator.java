/*
 * Sits behind Event.Poster.CREATOR: it rebuilds a Poster from a Parcel and sizes Poster arrays for
 * typed-list reads.
 */
package jp.co.zenvanex.skycompass.checkin.entitity.event;

import android.os.Parcel;
import android.os.Parcelable;

public final class EventPosterCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new Event.Poster(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new Event.Poster[size];
    }
}
