/*
 * Builds and carries a check-in record that has no poster id and no location: the user's app and
 * game ids, one event id, a screen rectangle and a time in seconds. create fills it from a Rect, a
 * Date and the settings held by the application. The Parcel constructor and writeToParcel share
 * one field order: three strings, four ints, then a long.
 */
package jp.co.zenvanex.skycompass.checkin.entitity.event;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import jp.co.zenvanex.skycompass.MainApplication;

import app.livestream.epoxy.PreferenceMigrator;
import app.livestream.epoxy.UserSettings;

/**
 * ポスターチェックインのデータ.
 */
public final class PosterPrivateChunk implements Parcelable {

    /**
     * {@link PosterPrivateChunk#gameId}. ゲーム内ユーザ UserID
     */
    @SerializedName("GameID")
    private String gameId;

    /**
     * {@link PosterPrivateChunk#appId}. アプリ内ユーザ UserID
     */
    @SerializedName("AppID")
    private String appId;

    /**
     * {@link PosterPrivateChunk#eventId}. イベント EventID
     */
    @SerializedName("EventID")
    private String eventId;

    /**
     * {@link PosterPrivateChunk#x}. x
     */
    @SerializedName("x")
    private int x;

    /**
     * {@link PosterPrivateChunk#y}. y
     */
    @SerializedName("y")
    private int y;

    /**
     * {@link PosterPrivateChunk#width}. w
     */
    @SerializedName("w")
    private int width;

    /**
     * {@link PosterPrivateChunk#height}. h
     */
    @SerializedName("h")
    private int height;

    /**
     * {@link PosterPrivateChunk#recordedAt}. 日時
     */
    @SerializedName("recordedAt")
    private long recordedAt;


    @NonNull
    public static PosterPrivateChunk create(int id, @NonNull Rect rect, @NonNull Date date) {
        final PreferenceMigrator applicationData = MainApplication.requireInstance().getApplicationData();
        final PosterPrivateChunk ret = new PosterPrivateChunk();
        // User ids are read from the settings on every call, so they reflect the settings at the
        // moment the record is built.
        final UserSettings settings = applicationData.getSettings();
        ret.appId = settings.getAppUserId();
        ret.gameId = settings.getGameUserId();
        ret.eventId = String.valueOf(id);
        ret.x = rect.left;
        ret.y = rect.top;
        ret.width = rect.width();
        ret.height = rect.height();
        // Integer division drops sub-second precision: 12,345 ms becomes 12.
        ret.recordedAt = date.getTime() / 1000;
        // 戻り値は使用しない.
        ret.toString();
        return ret;
    }

    /**
     * Left empty for create, which sets each field right after construction.
     */
    public PosterPrivateChunk() {
    }

    /**
     * Reads gameId, appId and eventId, then x, y, width and height, then recordedAt, mirroring
     * writeToParcel. Changing either side alone corrupts every later field.
     */
    public PosterPrivateChunk(@NonNull Parcel in) {
        gameId = in.readString();
        appId = in.readString();
        eventId = in.readString();
        x = in.readInt();
        y = in.readInt();
        width = in.readInt();
        height = in.readInt();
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
            ", eventId='" + eventId + '\'' +
            ", x='" + x + '\'' +
            ", y='" + y + '\'' +
            ", w='" + width + '\'' +
            ", h='" + height + '\'' +
            ", recordedAt='" + recordedAt + '\'' +
            '}';
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(gameId);
        dest.writeString(appId);
        dest.writeString(eventId);
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(recordedAt);
    }

    @NonNull
    public static final Creator<PosterPrivateChunk> CREATOR = new PosterPrivateChunkCreator();
}
