/*
 * Models a reservation result response as Gson reads it from JSON: a result string plus,
 * optionally, a WinInfo block. WinInfo holds the won event's name and thumbnail address, the
 * visiting date, time and count, a game user id and login password, a reservation address and
 * deadline, and notes, all as strings. Getters return the parsed values unchanged, and isValid
 * accepts every instance.
 */
package jp.co.zenvanex.skycompass.reservation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import jp.co.zenvanex.skycompass.api.ApiResponseBody;

public final class ReservationResultResponse implements ApiResponseBody {
    @SerializedName("result")
    private String result;

    /**
     * Null when the JSON has no win_info object, so callers must check it before reading any
     * WinInfo field.
     */
    @SerializedName("win_info")
    @Nullable
    private WinInfo winInfo;

    /**
     * Every field here is a string as sent, including the date, time and count, so no parsing or
     * formatting happens in this class.
     */
    public static final class WinInfo {
        @SerializedName("reservation_event_name")
        private String reservationEventName;
        @SerializedName("reservation_thumbnail_url")
        private String reservationThumbnailUrl;
        @SerializedName("visiting_date")
        private String visitingDate;
        @SerializedName("visiting_time")
        private String visitingTime;
        @SerializedName("visiting_count")
        private String visitingCount;
        @SerializedName("game_user_id")
        private String gameUserId;
        @SerializedName("login_password")
        private String loginPassword;
        @SerializedName("reservation_url")
        private String reservationUrl;
        @SerializedName("reservation_deadline")
        private String reservationDeadline;
        @SerializedName("notes")
        private String notes;

        @NonNull
        public String getGameUserId() {
            return gameUserId;
        }

        @NonNull
        public String getLoginPassword() {
            return loginPassword;
        }

        @NonNull
        public String getNotes() {
            return notes;
        }

        @NonNull
        public String getReservationDeadline() {
            return reservationDeadline;
        }

        @NonNull
        public String getReservationEventName() {
            return reservationEventName;
        }

        @NonNull
        public String getReservationThumbnailUrl() {
            return reservationThumbnailUrl;
        }

        @NonNull
        public String getReservationUrl() {
            return reservationUrl;
        }

        @NonNull
        public String getVisitingCount() {
            return visitingCount;
        }

        @NonNull
        public String getVisitingDate() {
            return visitingDate;
        }

        @NonNull
        public String getVisitingTime() {
            return visitingTime;
        }

    }

    @Nullable
    public WinInfo getWinInfo() {
        return winInfo;
    }

    /**
     * No check ties winInfo to the result string; both are accepted as parsed.
     */
    @Override
    public boolean isValid() {
        return true;
    }
}
