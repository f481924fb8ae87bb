/*
 * Holds the description and notes text that Gson fills from a JSON response; either field stays
 * null when its key is missing, and isValid accepts every instance without looking at them.
 */
package jp.co.zenvanex.skycompass.reservation;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import jp.co.zenvanex.skycompass.api.ApiResponseBody;

public final class ReservationDescriptionResponse implements ApiResponseBody {
    @SerializedName("description")
    @Nullable
    private String description;

    @SerializedName("notes")
    @Nullable
    private String notes;

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getNotes() {
        return notes;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
