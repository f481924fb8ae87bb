/*
 * Gson reads a flat schedule body into private fields: id, category, title, description, image,
 * start and end strings, notification lead and all-day flag. getScheduleData converts them into a
 * ScheduleData. It copies the read values, turns the image into an ArtworkItem, and fills fixed
 * values for header image, quest ID, creator ID and editability.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import jp.co.zenvanex.skycompass.schedule.ArtworkItem;
import jp.co.zenvanex.skycompass.schedule.ScheduleData;
import jp.co.zenvanex.skycompass.schedule.ScheduleImage;

@Keep
public class GetPrivateScheduleResponse implements ApiResponseBody {

    /**
     * キーMID ID.
     */
    @SerializedName("id")
    private String mID;

    /**
     * キーCategory.
     */
    @SerializedName("category")
    private String mCategory;

    /**
     * キーTitle.
     */
    @SerializedName("title")
    private String mTitle;

    /**
     * キーdescription.
     */
    @SerializedName("description")
    private String mDescription;

    /**
     * キーImage.
     */
    @SerializedName("image")
    private ScheduleImage mImage;


    /**
     * 開始時間.
     */
    @SerializedName("start_at")
    private String mStartDate;

    /**
     * 終了時間.
     */
    @SerializedName("end_at")
    private String mEndDate;

    /**
     * キーNotification Before.
     */
    @SerializedName("notification_before")
    private String mNotificationBefore;

    /**
     * キーIs Allday.
     */
    @SerializedName("is_allday")
    private boolean mIsAllday;


    /**
     * Needs a non-null image: its three getters are called without a check, so a body without the
     * "image" key throws a NullPointerException here.
     */
    public ScheduleData getScheduleData() {
        ScheduleData scheduleData = new ScheduleData();
        scheduleData.setID(this.mID);
        scheduleData.setCategory(this.mCategory);
        scheduleData.setTitle(this.mTitle);
        scheduleData.setDescription(this.mDescription);

        ArtworkItem artworkItem = new ArtworkItem(this.mImage.getImageID(), this.mImage.getDescription(), this.mImage.getHeaderImage());
        scheduleData.setImage(artworkItem);

        // These values are not read from this body, so they are set to empty strings, and the
        // entry is always marked editable.
        scheduleData.setHeaderImage("");
        scheduleData.setQuestID("");
        scheduleData.setCreatedGameUserID("");
        scheduleData.setIsEditable(true);
        scheduleData.setNotificationBefore(mNotificationBefore);
        scheduleData.setAllday(mIsAllday);
        scheduleData.setStartDate(mStartDate);
        scheduleData.setEndDate(mEndDate);

        return scheduleData;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
