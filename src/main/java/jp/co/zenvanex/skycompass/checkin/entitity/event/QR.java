/*
 * Holds one QR code as a base64 string, filled either from the JSON key base64 or directly through
 * the String constructor. It passes the code through a Parcel as a single string, which QrCreator
 * reads back.
 */
package jp.co.zenvanex.skycompass.checkin.entitity.event;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * QR コード
 */
@Keep
public class QR implements Parcelable {

    /**
     * {@link QR#base64}. base64 string
     */
    @SerializedName("base64")
    private final String base64;

    /**
     * Reads the single string that writeToParcel writes. A null base64 value round-trips as null.
     */
    public QR(@NonNull Parcel in) {
        base64 = in.readString();
    }

    public QR(String base64) {
        this.base64 = base64;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBase64() {
        return base64;
    }

    @Override
    public String toString() {
        return "QR{" +
            "base64='" + base64 + '\'' +
            '}';
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(base64);
    }

    @NonNull
    public static final Parcelable.Creator<QR> CREATOR = new QrCreator();
}
