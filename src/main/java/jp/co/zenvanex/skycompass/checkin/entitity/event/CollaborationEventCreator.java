/*
 * Rebuilds CollaborationEvent objects from a Parcel for CollaborationEvent.CREATOR and allocates
 * typed arrays of them for the framework.
 */
package jp.co.zenvanex.skycompass.checkin.entitity.event;

import android.os.Parcel;
import android.os.Parcelable;

public final class CollaborationEventCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new CollaborationEvent(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new CollaborationEvent[size];
    }
}
