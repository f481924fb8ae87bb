/*
 * Sits behind Event.CREATOR: createFromParcel calls the Event Parcel constructor, and newArray
 * allocates an Event array of the given size.
 */
package jp.co.zenvanex.skycompass.checkin.entitity.event;

import android.os.Parcel;
import android.os.Parcelable;

public final class EventCreator implements Parcelable.Creator {


    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Event(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new jp.co.zenvanex.skycompass.checkin.entitity.event.Event[size];
    }
}
