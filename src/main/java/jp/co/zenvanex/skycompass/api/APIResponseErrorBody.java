/*
 * Gson-mapped error payload holding a nested status object; when that object is absent, the code
 * falls back to -1 and the text to an empty string.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class APIResponseErrorBody {
    /**
     * Returned by getCode when the payload carried no status object, so callers can tell "no
     * status" from a real code.
     */
    private static final int CODE_UNKNOWN = -1;

    @SerializedName("status")
    private Status mStatus;

    public int getCode() {
        return mStatus == null ? CODE_UNKNOWN : mStatus.getCode();
    }

    public Status getStatus() {
        return mStatus;
    }

    @Override
    public String toString() {
        if (mStatus == null) {
            return "";
        } else {
            return mStatus.getMessage();
        }
    }
}
