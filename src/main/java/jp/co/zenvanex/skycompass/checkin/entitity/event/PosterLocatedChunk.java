/*
 * Builds and carries one poster check-in record that ties together a screen rectangle, an event
 * id, a poster id, the current user's ids, an optional location and a time in seconds. create
 * fills it from live data and pulls the app and game user ids from the settings held by
 * MainApplication. The fields map to JSON keys through SerializedName. The Parcel constructor and
 * writeToParcel share one field order.
 */
package jp.co.zenvanex.skycompass.checkin.entitity.event;

import android.graphics.Rect;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import jp.co.zenvanex.skycompass.MainApplication;

import app.livestream.epoxy.PreferenceMigrator;
import app.livestream.epoxy.UserSettings;

/**
 * ポスターチェックインのデータ.
 */
public final class PosterLocatedChunk implements Parcelable {

    /**
     * {@link PosterLocatedChunk#gameId}. ゲーム内ユーザ UserID
     */
    @SerializedName("GameID")
    private String gameId;

    /**
     * {@link PosterLocatedChunk#appId}. アプリ内ユーザ UserID
     */
    @SerializedName("AppID")
    private String appId;

    /**
     * {@link PosterLocatedChunk#posterId}. ポスター PosterID
     */
    @SerializedName("PosterID")
    private String posterId;

    /**
     * {@link PosterLocatedChunk#eventId}. イベント EventID
     */
    @SerializedName("EventID")
    private String eventId;

    /**
     * {@link PosterLocatedChunk#x}. x
     */
    @SerializedName("x")
    private int    x;

    /**
     * {@link PosterLocatedChunk#y}. y
     */
    @SerializedName("y")
    private int    y;

    /**
     * {@link PosterLocatedChunk#width}. w
     */
    @SerializedName("w")
    private int    width;

    /**
     * {@link PosterLocatedChunk#height}. h
     */
    @SerializedName("h")
    private int    height;

    /**
     * {@link PosterLocatedChunk#latitude}. lat
     */
    @SerializedName("lat")
    private String latitude;

    /**
     * {@link PosterLocatedChunk#longitude}. lng
     */
    @SerializedName("lng")
    private String longitude;

    /**
     * {@link PosterLocatedChunk#recordedAt}. 日時
     */
    @SerializedName("recordedAt")
    private long   recordedAt;


    /**
     * Copies the rectangle as left, top, width and height: Rect(10, 20, 110, 70) gives x=10, y=20,
     * w=100, h=50. Both ids become decimal strings, so posterId 7 is stored as "7".
     */
    @NonNull
    public static PosterLocatedChunk create(int eventId, int posterId, @NonNull Rect rect, @Nullable Location location, @NonNull Date date) {
        // User ids are read from the application's settings on every call, so each record reflects
        // the settings at the moment it is built.
        final PreferenceMigrator applicationData = MainApplication.requireInstance().getApplicationData();
        final PosterLocatedChunk ret = new PosterLocatedChunk();
        final UserSettings settings = applicationData.getSettings();
        ret.appId = settings.getAppUserId();
        ret.gameId = settings.getGameUserId();
        String id = String.valueOf(posterId);
        String eventID = String.valueOf(eventId);
        ret.posterId = id;
        ret.eventId = eventID;
        ret.x = rect.left;
        ret.y = rect.top;
        ret.width = rect.width();
        ret.height = rect.height();
        // Milliseconds are divided by 1000 and truncated, so 12,345 ms becomes 12 seconds and
        // sub-second detail is lost.
        ret.recordedAt = date.getTime() / 1000;


        // Without a location, latitude and longitude stay null and are written to a Parcel as null
        // strings. With one, each double becomes its String.valueOf text, so 35.5 becomes "35.5".
        if (location != null) {
            String latitude = String.valueOf(location.getLatitude());
            String longitude = String.valueOf(location.getLongitude());
            ret.latitude = latitude;
            ret.longitude = longitude;
        }

        // 戻り値は使用しない.
        ret.toString();

        return ret;
    }

    /**
     * Used by create before it fills every field. A record made only through this constructor has
     * null ids and zero geometry.
     */
    public PosterLocatedChunk() {
    }

    /**
     * Reads the eleven fields in writeToParcel's order: four strings, four ints, two strings, then
     * one long. Any mismatch shifts all the later reads.
     */
    public PosterLocatedChunk(@NonNull Parcel in) {
        gameId = in.readString();
        appId = in.readString();
        posterId = in.readString();
        eventId = in.readString();
        x = in.readInt();
        y = in.readInt();
        width = in.readInt();
        height = in.readInt();
        latitude = in.readString();
        longitude = in.readString();
        recordedAt = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {

        return "PosterPrivateChunk{" +
            "gameId='" + gameId + '\'' +
            ", appId='" + appId + '\'' +
            ", posterId='" + posterId + '\'' +
            ", eventId='" + eventId + '\'' +
            ", x='" + x + '\'' +
            ", y='" + y + '\'' +
            ", w='" + width + '\'' +
            ", h='" + height + '\'' +
            ", lat='" + latitude + '\'' +
            ", lng='" + longitude + '\'' +
            ", recordedAt='" + recordedAt + '\'' +
            '}';
    }


    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(gameId);
        dest.writeString(appId);
        dest.writeString(posterId);
        dest.writeString(eventId);
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeLong(recordedAt);
    }

    @NonNull
    public static final Creator<PosterLocatedChunk> CREATOR = new PosterLocatedChunkCreator();
}
