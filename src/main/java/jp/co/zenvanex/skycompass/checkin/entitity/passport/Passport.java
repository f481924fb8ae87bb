/*
 * Holds a passport's stamp list and its UseMaster, filled from JSON by Gson through the serialized
 * names and carried between Android components as a Parcelable. The Parcel constructor must read
 * fields in the same order that writeToParcel writes them: the stamp list first, then the
 * UseMaster.
 */
package jp.co.zenvanex.skycompass.checkin.entitity.passport;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.passport.StampList;

@Keep
public class Passport implements Parcelable {

    @SerializedName(value = "stamps")
    private final List<Stamp> mStamps;

    @SerializedName("use_master")
    private final UseMaster mUseMaster;

    /**
     * Always builds a fresh list before reading, so a parcelled Passport never has a null stamp
     * list, and Stamp's class loader lets readList rebuild the Stamp objects.
     */
    public Passport(Parcel in) {
        mStamps = new ArrayList<>();
        in.readList(mStamps, Stamp.class.getClassLoader());
        mUseMaster = (UseMaster) in.readParcelable(UseMaster.class.getClassLoader());
    }

    public static final Creator<Passport> CREATOR = new Creator<Passport>() {
        @Override
        public Passport createFromParcel(Parcel in) {
            return new Passport(in);
        }

        @Override
        public Passport[] newArray(int size) {
            return new Passport[size];
        }
    };

    public Passport(List<Stamp> stamps, UseMaster useMaster) {
        mStamps = stamps;
        mUseMaster = useMaster;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Wraps the stored list in a new StampList on every call.
     */
    public StampList getStamps() {
        return new StampList(mStamps);
    }

    public UseMaster getUseMaster() {
        return mUseMaster;
    }

    @Override
    public String toString() {
        return "Passport{" +
                "mStamps=" + mStamps +
                ", mUseMaster=" + mUseMaster +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(mStamps);
        dest.writeParcelable(mUseMaster, flags);
    }
}
