/*
 * Immutable quest entry that points to its purpose through a purpose ID and carries a display name
 * and a header image. Gson reads it from JSON and Android passes it as a Parcelable. The four
 * strings go through the Parcel in the order quest ID, purpose ID, name, header image, in both the
 * Parcel constructor and writeToParcel.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

@Keep
public class Quest implements Parcelable {

    /**
     * Public static field that Android looks up to rebuild a Quest; it calls the Parcel
     * constructor.
     */
    @NonNull
    public static final Creator<Quest> CREATOR = new QuestCreator();

    @SerializedName("quest_id")
    private final String mQuestID;

    @SerializedName("purpose_id")
    private final String mPurposeID;

    @SerializedName("quest_name")
    private final String mQuestName;

    @SerializedName("header_image")
    private final String mHeaderImage;

    public Quest(Parcel in) {
        this.mQuestID = in.readString();
        this.mPurposeID = in.readString();
        this.mQuestName = in.readString();
        this.mHeaderImage = in.readString();
    }

    public Quest(@NonNull String questID, @NonNull String purposeID, @NonNull String questName, @NonNull String headerImage) {
        this.mQuestID = questID;
        this.mPurposeID = purposeID;
        this.mQuestName = questName;
        this.mHeaderImage = headerImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getHeaderImage() {
        return mHeaderImage;
    }

    public String getPurposeID() {
        return mPurposeID;
    }

    public String getQuestID() {
        return mQuestID;
    }

    public String getQuestName() {
        return mQuestName;
    }

    @Override
    public @NonNull String toString() {
        // Returns the quest name, so string conversion shows it.
        return this.mQuestName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mQuestID);
        dest.writeString(this.mPurposeID);
        dest.writeString(this.mQuestName);
        dest.writeString(this.mHeaderImage);
    }

}
