/*
 * Holds one home notice as Gson fills it from the JSON keys "id", "date" and "url". It travels
 * between components as a Parcelable whose three strings are written and read back in the same
 * order.
 */
package notification;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of "home_notifications" in the meta response: a notice page shown on the home screen.
 */
@Keep
public class HomeNotificationInfo implements Parcelable {
    @SerializedName("id")
    public final String id;

    @SerializedName("date")
    public final String date;

    /** Path of the notice page under the media base. */
    @SerializedName("url")
    public final String url;

    public HomeNotificationInfo(String id, String date, String url) {
        this.id = id;
        this.date = date;
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(date);
        dest.writeString(url);
    }

    public static final Creator<HomeNotificationInfo> CREATOR = new Creator<HomeNotificationInfo>() {
        @Override
        public HomeNotificationInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads match the write order id,
            // date, url; reordering either side would swap fields.
            return new HomeNotificationInfo(in.readString(), in.readString(), in.readString());
        }

        @Override
        public HomeNotificationInfo[] newArray(int size) {
            return new HomeNotificationInfo[size];
        }
    };
}
