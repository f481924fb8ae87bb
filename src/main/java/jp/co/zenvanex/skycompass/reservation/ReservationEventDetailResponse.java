/*
 * Carries the detail of one reservation event as Gson reads it from JSON: its name, notes,
 * thumbnail address and a list of requested slots, each slot a date, time and count kept as
 * strings. Getters hand back the parsed values as they are, and isValid accepts every instance.
 */
package jp.co.zenvanex.skycompass.reservation;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.zenvanex.skycompass.api.ApiResponseBody;

public final class ReservationEventDetailResponse implements ApiResponseBody {
    @SerializedName("reservation_event_name")
    private String reservationEventName;

    @SerializedName("notes")
    private String notes;

    @SerializedName("requests")
    private List<RequestSlot> requests;

    @SerializedName("reservation_thumbnail_url")
    private String reservationThumbnailUrl;

    @NonNull
    public String getReservationEventName() {
        return reservationEventName;
    }

    /**
     * Slot values stay as the text the server sent, so any number or date in them is not parsed
     * here.
     */
    public static final class RequestSlot {
        @SerializedName("request_date")
        private String requestDate;
        @SerializedName("request_time")
        private String requestTime;
        @SerializedName("request_count")
        private String requestCount;

        @NonNull
        public String getRequestCount() {
            return requestCount;
        }

        @NonNull
        public String getRequestDate() {
            return requestDate;
        }

        @NonNull
        public String getRequestTime() {
            return requestTime;
        }
    }

    @NonNull
    public String getNotes() {
        return notes;
    }

    @NonNull
    public List<RequestSlot> getRequests() {
        return requests;
    }

    @NonNull
    public String getReservationThumbnailUrl() {
        return reservationThumbnailUrl;
    }

    /**
     * Returning true means no field is checked after parsing.
     */
    @Override
    public boolean isValid() {
        return true;
    }
}
