/*
 * Describes the choices offered for a reservation request as Gson reads them from JSON: separate
 * lists of dates, times and counts, each option an int id with display text. Getters return the
 * parsed lists as they are, and isValid accepts every instance.
 */
package jp.co.zenvanex.skycompass.reservation;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.zenvanex.skycompass.api.ApiResponseBody;

public final class ReservationRequestOptions implements ApiResponseBody {

    public static final class RequestOption {
        @SerializedName("id")
        private final int optionId;

        @SerializedName("text")
        @NonNull
        private final String optionText;

        /**
         * Gson runs this no-argument constructor before filling fields, so an option whose JSON
         * lacks id or text keeps the defaults set here, such as -1 for the id.
         */
        public RequestOption() {
            super();
            optionId = -1;
            optionText = "";
        }

        public int getOptionId() {
            return optionId;
        }

        @NonNull
        public String getOptionText() {
            return optionText;
        }
    }

    @SerializedName("request_dates")
    @NonNull
    private List<RequestOption> requestDates;

    @SerializedName("request_times")
    @NonNull
    private List<RequestOption> requestTimes;

    @SerializedName("request_counts")
    @NonNull
    private List<RequestOption> requestCounts;

    @NonNull
    public List<RequestOption> getRequestCounts() {
        return requestCounts;
    }

    @NonNull
    public List<RequestOption> getRequestDates() {
        return requestDates;
    }

    @NonNull
    public List<RequestOption> getRequestTimes() {
        return requestTimes;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
