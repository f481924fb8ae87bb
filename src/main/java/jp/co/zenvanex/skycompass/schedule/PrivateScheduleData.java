/*
 * Mutable schedule entry that Gson maps from JSON and that Android components pass to each other
 * as a Parcelable. The Parcel constructor and writeToParcel move nine values in one fixed order:
 * ID, category, title, description, image, notification setting, all-day flag, start, end. The two
 * must stay in step. The copy constructor and ScheduleData's constructor read through the getters,
 * so a null or empty notification setting becomes "0min" in the copy.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

@Keep
public class PrivateScheduleData implements Parcelable {

    /**
     * Android rebuilds instances from a Parcel through this public static field;
     * PrivateScheduleDataCreator calls the Parcel constructor.
     */
    @NonNull
    public static final Creator<PrivateScheduleData> CREATOR = new PrivateScheduleDataCreator();

    @SerializedName("category")
    private String mCategory;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("end_at")
    private String mEndDate;

    @SerializedName("id")
    private String mID;

    @SerializedName("image")
    private ScheduleImage mImage;

    @SerializedName("is_allday")
    private boolean mIsAllday;

    @Nullable
    @SerializedName("notification_before")
    private String mNotificationBefore;

    @SerializedName("start_at")
    private String mStartDate;

    @SerializedName("title")
    private String mTitle;

    /**
     * Leaves every field null or false until the setters fill them.
     */
    public PrivateScheduleData() {
    }

    /**
     * The ScheduleImage reference is shared with the source, not duplicated. The notification
     * value comes through its getter, so null or "" arrives here as "0min".
     */
    public PrivateScheduleData(@NonNull final PrivateScheduleData data) {
        this.mID = data.getID();
        this.mCategory = data.getCategory();
        this.mTitle = data.getTitle();
        this.mDescription = data.getDescription();
        this.mImage = data.getImage();
        this.mNotificationBefore = data.getNotificationBefore();
        this.mIsAllday = data.isAllday();
        this.mStartDate = data.getStartDate();
        this.mEndDate = data.getEndDate();
    }

    /**
     * Reads in exactly the order writeToParcel writes. The image is read with ScheduleImage's
     * class loader so its CREATOR can be found.
     */
    public PrivateScheduleData(Parcel in) {
        this.mID = in.readString();
        this.mCategory = in.readString();
        this.mTitle = in.readString();
        this.mDescription = in.readString();
        this.mImage = in.readParcelable(ScheduleImage.class.getClassLoader());
        this.mNotificationBefore = in.readString();
        // The all-day flag travels as one byte: 1 for true, 0 for false.
        this.mIsAllday = in.readByte() != 0;
        this.mStartDate = in.readString();
        this.mEndDate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public String getCategory() {
        return this.mCategory;
    }

    @NonNull
    public String getDescription() {
        return this.mDescription;
    }

    public String getEndDate() {
        return this.mEndDate;
    }

    @NonNull
    public String getID() {
        return this.mID;
    }

    @NonNull
    public ScheduleImage getImage() {
        return this.mImage;
    }

    @NonNull
    public String getNotificationBefore() {
        // Falls back to "0min" for a missing value. For example, null and "" both give "0min",
        // while "15min" comes back unchanged.
        return mNotificationBefore == null ? "0min" : mNotificationBefore.isEmpty() ? "0min" : mNotificationBefore;
    }

    public String getStartDate() {
        return this.mStartDate;
    }

    @NonNull
    public String getTitle() {
        return this.mTitle;
    }

    public boolean isAllday() {
        return this.mIsAllday;
    }

    public void setAllday(final boolean allday) {
        this.mIsAllday = allday;
    }

    public void setCategory(@NonNull final String category) {
        this.mCategory = category;
    }

    public void setDescription(@NonNull final String description) {
        this.mDescription = description;
    }

    public void setEndDate(@NonNull final String endDate) {
        this.mEndDate = endDate;
    }

    public void setID(@NonNull final String id) {
        this.mID = id;
    }

    public void setImage(@NonNull final ScheduleImage image) {
        this.mImage = image;
    }

    public void setNotificationBefore(@NonNull final String notificationBefore) {
        this.mNotificationBefore = notificationBefore;
    }

    public void setStartDate(@NonNull final String startDate) {
        this.mStartDate = startDate;
    }

    public void setTitle(@NonNull final String title) {
        this.mTitle = title;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the raw notification value rather than the "0min" fallback, and leaves out the
        // image.
        return String.format("{StartDate => %s, EndDate => %s, ID => %s, Category => %s, Title => %s, Description => %s, IsAllday => %s, NotificationBefore => %s}",
            this.mStartDate, this.mEndDate, this.mID,
            this.mCategory, this.mTitle, this.mDescription, this.mIsAllday,
            this.mNotificationBefore);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mID);
        dest.writeString(mCategory);
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        // writeParcelable records the image's class so readParcelable in the Parcel constructor
        // can restore it.
        dest.writeParcelable(mImage, flags);
        dest.writeString(mNotificationBefore);
        dest.writeByte((byte) (mIsAllday ? 1 : 0));
        dest.writeString(mStartDate);
        dest.writeString(mEndDate);
    }

}
