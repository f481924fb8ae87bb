/*
 * Models a list of reservation events read from JSON by Gson. Each event has an int id, a name, an
 * icon address, a flag for whether its lottery has been drawn, and start and end times for the
 * event, the lottery and the result, all times as unparsed strings. The outer getter returns the
 * parsed list itself, and isValid accepts every instance.
 */
package jp.co.zenvanex.skycompass.reservation;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.zenvanex.skycompass.api.ApiResponseBody;

public final class ReservationEventList implements ApiResponseBody {

    public static final class ReservationEvent {
        /**
         * If the key is missing from the JSON this stays 0, and the drawn flag below stays false,
         * since these are primitive fields with default values.
         */
        @SerializedName("reservation_event_id")
        private int reservationEventId;

        @SerializedName("reservation_event_name")
        private String reservationEventName;

        @SerializedName("reservation_icon_url")
        private String reservationIconUrl;

        @SerializedName("is_drawn_lottery")
        private boolean isDrawnLottery;

        /**
         * Each pair of times is kept as sent, so comparing or formatting them is left to callers.
         */
        @SerializedName("event_start_at")
        private String eventStartAt;

        @SerializedName("event_end_at")
        private String eventEndAt;

        @SerializedName("lottery_start_at")
        private String lotteryStartAt;

        @SerializedName("lottery_end_at")
        private String lotteryEndAt;

        @SerializedName("result_start_at")
        private String resultStartAt;

        @SerializedName("result_end_at")
        private String resultEndAt;

        @NonNull
        public String getEventEndAt() {
            return eventEndAt;
        }

        @NonNull
        public String getEventStartAt() {
            return eventStartAt;
        }

        @NonNull
        public String getReservationIconUrl() {
            return reservationIconUrl;
        }

        public int getReservationEventId() {
            return reservationEventId;
        }

        @NonNull
        public String getLotteryEndAt() {
            return lotteryEndAt;
        }

        @NonNull
        public String getLotteryStartAt() {
            return lotteryStartAt;
        }

        @NonNull
        public String getReservationEventName() {
            return reservationEventName;
        }

        @NonNull
        public String getResultEndAt() {
            return resultEndAt;
        }

        @NonNull
        public String getResultStartAt() {
            return resultStartAt;
        }

        public boolean isDrawnLottery() {
            return isDrawnLottery;
        }
    }

    /**
     * One entry per event, in the order of the JSON array.
     */
    @SerializedName("reservation_events")
    @NonNull
    private List<ReservationEvent> reservationEvents;

    @NonNull
    public List<ReservationEvent> getReservationEvents() {
        return reservationEvents;
    }

    /**
     * No check is made on the list or its entries.
     */
    @Override
    public boolean isValid() {
        return true;
    }
}
