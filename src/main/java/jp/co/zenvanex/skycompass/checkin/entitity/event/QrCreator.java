/*
 * Sits behind QR.CREATOR: createFromParcel passes the Parcel to the QR Parcel constructor, and
 * newArray allocates a QR array of the requested length.
 */
package jp.co.zenvanex.skycompass.checkin.entitity.event;

import android.os.Parcel;
import android.os.Parcelable;

public final class QrCreator implements Parcelable.Creator {


    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new jp.co.zenvanex.skycompass.checkin.entitity.event.QR(parcel);
    }


    @Override
    public final Object[] newArray(int size) {
        return new jp.co.zenvanex.skycompass.checkin.entitity.event.QR[size];
    }
}
