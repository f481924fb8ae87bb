/*
 * Immutable purpose entry with an ID, a type and a name, read by Gson from JSON and carried
 * between Android components as a Parcelable. The Parcel constructor reads the three strings in
 * the same order writeToParcel writes them: ID, type, name. Changing the order on one side alone
 * would swap the values. toString returns the name, so string conversion shows it.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

@Keep
public class Purpose implements Parcelable {

    /**
     * Android looks up this public static field to rebuild instances; it delegates to the Parcel
     * constructor.
     */
    @NonNull
    public static final Creator<Purpose> CREATOR = new PurposeCreator();

    @SerializedName("purpose_id")
    private final String mPurposeID;

    @SerializedName("purpose_type")
    private final String mPurposeType;

    @SerializedName("purpose_name")
    private final String mPurposeName;

    public Purpose(Parcel in) {
        this.mPurposeID = in.readString();
        this.mPurposeType = in.readString();
        this.mPurposeName = in.readString();
    }

    public Purpose(@NonNull String purposeID, @NonNull String purposeType, @NonNull String purposeName) {
        this.mPurposeID = purposeID;
        this.mPurposeType = purposeType;
        this.mPurposeName = purposeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPurposeID() {
        return mPurposeID;
    }

    public String getPurposeName() {
        return mPurposeName;
    }

    public String getPurposeType() {
        return mPurposeType;
    }

    @Override
    public @NonNull String toString() {
        return this.mPurposeName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mPurposeID);
        dest.writeString(this.mPurposeType);
        dest.writeString(this.mPurposeName);
    }

}
