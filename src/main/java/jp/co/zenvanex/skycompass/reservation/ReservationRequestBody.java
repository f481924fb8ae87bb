/*
 * Builds the request body that Gson sends as JSON: a list of selections, each one a date id, time
 * id and count id. RequestSelection compares and hashes by all three ids, so two selections with
 * equal ids count as the same entry in sets and maps. toString prints the three ids in a fixed
 * order.
 */
package jp.co.zenvanex.skycompass.reservation;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class ReservationRequestBody {
    public static final class RequestSelection {
        @SerializedName("date_id")
        private int dateId;
        @SerializedName("time_id")
        private int timeId;
        @SerializedName("count_id")
        private int countId;

        public RequestSelection(final int dateId, final int timeId, final int countId) {
            this.dateId = dateId;
            this.timeId = timeId;
            this.countId = countId;
        }

        public int getCountId() {
            return countId;
        }

        public int getDateId() {
            return dateId;
        }

        public int getTimeId() {
            return timeId;
        }

        @SuppressWarnings({"NonFinalFieldReferenceInEquals", "ClassReferencesSubclass"})
        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }

            // Any other type, and null, fail this test and are unequal.
            if (!(o instanceof RequestSelection)) {
                return false;
            }

            RequestSelection r = (RequestSelection) o;
            if (this.dateId != r.dateId) {
                return false;
            }
            if (this.timeId != r.timeId) {
                return false;
            }

            return this.countId == r.countId;
        }

        @Override
        public int hashCode() {
            // Integer.hashCode returns the int itself, so for ids 1, 2 and 3 the result is (1 * 31
            // + 2) * 31 + 3 = 1026.
            int result = Integer.hashCode(this.dateId);
            result = result * 31 + Integer.hashCode(this.timeId);
            result = result * 31 + Integer.hashCode(this.countId);
            return result;
        }

        @NonNull
        @Override
        public String toString() {
            return "Request(dateId=" + this.dateId + ", timeId=" + this.timeId + ", countId=" + this.countId + ')';
        }

    }

    @SerializedName("requests")
    @NonNull
    private List<RequestSelection> requests;

    /**
     * The given list is stored by reference and getRequests returns that same list, so later
     * changes to it show up in the serialized body.
     */
    public ReservationRequestBody(@NonNull final ArrayList<RequestSelection> requests) {
        super();
        this.requests = requests;
    }

    @NonNull
    public List<RequestSelection> getRequests() {
        return requests;
    }
}
