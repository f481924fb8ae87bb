/*
 * Schedule entry as the app shows and edits it, mapped by Gson from JSON and Serializable so it
 * can travel as an Intent extra. Besides the private schedule fields it carries a header image,
 * quest ID, creator ID, editability and shared users. It can be built empty, from a
 * PrivateScheduleData by turning its ScheduleImage into an ArtworkItem, or as a copy of another
 * ScheduleData. isEdited then compares a kept copy with the current state to tell whether anything
 * changed.
 */
package jp.co.zenvanex.skycompass.schedule;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

import app.schedule.UsersGroup;

@Keep
public class ScheduleData implements Serializable {

    @SerializedName("category")
    private String mCategory;

    @SerializedName("created_game_user_id")
    private String mCreatedGameUserID;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("end_at")
    private String mEndDate;

    @SerializedName("header_image")
    private String mHeaderImage;

    @SerializedName("id")
    private String mID;

    @SerializedName("image")
    private ArtworkItem mImage;

    @SerializedName("is_allday")
    private boolean mIsAllday;

    @SerializedName("is_editable")
    private boolean mIsEditable;

    /**
     * Raw notification value; getNotificationBefore substitutes "0min" when this is null or empty.
     */
    @SerializedName("notification_before")
    private String mNotificationBefore;

    @SerializedName("quest_id")
    private String mQuestID;

    /**
     * isEdited does not compare these, and the copy constructor shares the same UsersGroup
     * reference.
     */
    @SerializedName("share_users")
    private UsersGroup mShareUsers;

    @SerializedName("start_at")
    private String mStartDate;

    @SerializedName("title")
    private String mTitle;

    /**
     * Leaves every field null or false until the setters fill them.
     */
    public ScheduleData() {
    }

    /**
     * Header image, quest ID, creator ID, editability and shared users do not exist in
     * PrivateScheduleData, so they stay null or false. The source image must be non-null, since
     * its getters are called without a check. The notification value comes through the getter, so
     * an empty one arrives as "0min".
     */
    public ScheduleData(@NonNull final PrivateScheduleData data) {

        this.mID = data.getID();
        this.mCategory = data.getCategory();
        this.mTitle = data.getTitle();
        this.mDescription = data.getDescription();

        final ScheduleImage scheduleImage = data.getImage();
        // ScheduleImage and ArtworkItem hold the same three strings, which are copied into a new
        // ArtworkItem whose selection flag starts false.
        this.mImage = new ArtworkItem(scheduleImage.getImageID(), scheduleImage.getDescription(), scheduleImage.getHeaderImage());
        this.mNotificationBefore = data.getNotificationBefore();
        this.mIsAllday = data.isAllday();
        this.mStartDate = data.getStartDate();
        this.mEndDate = data.getEndDate();
    }

    /**
     * Copies all fourteen fields, but through the getters, so a null title becomes "" and a null
     * or empty notification setting becomes "0min". The ArtworkItem and UsersGroup references are
     * shared with the source, so toggling the image's selection flag on one object shows on the
     * other.
     */
    public ScheduleData(@NonNull final ScheduleData data) {
        this.mID = data.getID();
        this.mCategory = data.getCategory();
        this.mTitle = data.getTitle();
        this.mDescription = data.getDescription();
        this.mImage = data.getImage();
        this.mHeaderImage = data.getHeaderImage();
        this.mQuestID = data.getQuestID();
        this.mCreatedGameUserID = data.getCreatedGameUserID();
        this.mIsEditable = data.getIsEditable();
        this.mNotificationBefore = data.getNotificationBefore();
        this.mIsAllday = data.isAllday();
        this.mStartDate = data.getStartDate();
        this.mEndDate = data.getEndDate();
        this.mShareUsers = data.getShareUsers();
    }

    @Nullable
    public String getCategory() {
        return mCategory;
    }

    public String getCreatedGameUserID() {
        return mCreatedGameUserID;
    }

    @NonNull
    public String getDescription() {
        return this.mDescription;
    }

    @NonNull
    public String getEndDate() {
        return this.mEndDate;
    }

    @Nullable
    public String getHeaderImage() {
        return mHeaderImage;
    }

    @NonNull
    public String getID() {
        return this.mID;
    }

    @NonNull
    public ArtworkItem getImage() {
        return this.mImage;
    }

    public boolean getIsEditable() {
        return mIsEditable;
    }

    @NonNull
    public String getNotificationBefore() {
        // For example, null and "" both read as "0min", while "30min" comes back unchanged.
        return mNotificationBefore == null ? "0min" : mNotificationBefore.isEmpty() ? "0min" : mNotificationBefore;
    }

    public String getQuestID() {
        return mQuestID;
    }

    public UsersGroup getShareUsers() {
        return mShareUsers;
    }

    @NonNull
    public String getStartDate() {
        return this.mStartDate;
    }

    @NonNull
    public String getTitle() {
        // A null title reads as "", so the detail screen's title is never set from null.
        return mTitle == null ? "" : mTitle;
    }

    public boolean isAllday() {
        return this.mIsAllday;
    }

    /**
     * Returns true at the first differing field, checked in a fixed order. A null argument counts
     * as unchanged. Share users and editability are not compared. The notification setting is
     * compared through its getter, as the copy constructor reads it; the other fields are compared
     * on their raw values.
     */
    public boolean isEdited(@Nullable final ScheduleData scheduleData) {

        if (scheduleData == null) {
            return false;
        }

        if (!this.mID.equals(scheduleData.mID)) {
            return true;
        }

        if (!this.mCategory.equals(scheduleData.mCategory)) {
            return true;
        }

        if (!this.mTitle.equals(scheduleData.mTitle)) {
            return true;
        }

        if (!this.mDescription.equals(scheduleData.mDescription)) {
            return true;
        }

        // Image IDs are compared only when both sides have an image. If either image is null this
        // step counts as unchanged, so adding or removing the image alone does not mark the data
        // edited.
        if (this.mImage != null && scheduleData.mImage != null &&
            !this.mImage.getImageID().equals(scheduleData.mImage.getImageID())) {
            return true;
        }

        // Header image, quest ID and creator ID may be null, so Objects.equals is used here. Two
        // nulls are equal; null against a value differs.
        if (!Objects.equals(this.mHeaderImage, scheduleData.mHeaderImage)) {
            return true;
        }

        if (!Objects.equals(this.mQuestID, scheduleData.mQuestID)) {
            return true;
        }

        if (!Objects.equals(this.mCreatedGameUserID, scheduleData.mCreatedGameUserID)) {
            return true;
        }

        // Example: a null value on one side and "0min" on the other both read as "0min", so they
        // count as unchanged.
        if (!this.getNotificationBefore().equals(scheduleData.getNotificationBefore())) {
            return true;
        }

        if (this.mIsAllday != scheduleData.mIsAllday) {
            return true;
        }

        if (!this.mStartDate.equals(scheduleData.mStartDate)) {
            return true;
        }

        // The end date is the last check, so its result is returned directly.
        return !this.mEndDate.equals(scheduleData.mEndDate);
    }

    public void setAllday(final boolean allday) {
        this.mIsAllday = allday;
    }

    public void setCategory(@NonNull final String category) {
        this.mCategory = category;
    }

    public void setCreatedGameUserID(@NonNull final String createdGameUserID) {
        this.mCreatedGameUserID = createdGameUserID;
    }

    public void setDescription(@NonNull final String description) {
        this.mDescription = description;
    }

    public void setEndDate(@NonNull final String endDate) {
        this.mEndDate = endDate;
    }

    public void setHeaderImage(@NonNull final String headerImage) {
        this.mHeaderImage = headerImage;
    }

    public void setID(@NonNull final String id) {
        this.mID = id;
    }

    public void setImage(@Nullable final ArtworkItem imageInfo) {
        this.mImage = imageInfo;
    }

    public void setIsEditable(boolean isEditable) {
        this.mIsEditable = isEditable;
    }

    public void setNotificationBefore(@NonNull final String notificationBefore) {
        this.mNotificationBefore = notificationBefore;
    }

    public void setQuestID(@NonNull final String questID) {
        this.mQuestID = questID;
    }

    public void setShareUsers(@NonNull final UsersGroup shareUsers) {
        this.mShareUsers = shareUsers;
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
        // Prints raw values, so a null notification shows as "null" rather than "0min", and the
        // image is not included.
        return String.format("{StartDate => %s, EndDate => %s, ID => %s, Category => %s, Title => %s, Description => %s, HeaderImage => %s, QuestID => %s, " +
                "CreatedGameUserID => %s, IsEditable => %s, IsAllday => %s, NotificationBefore => %s, ShareUserID => %s}",
            this.mStartDate, this.mEndDate, this.mID,
            this.mCategory, this.mTitle, this.mDescription,
            this.mHeaderImage, this.mQuestID, this.mCreatedGameUserID,
            this.mIsEditable, this.mIsAllday, this.mNotificationBefore, this.mShareUsers);
    }
}
