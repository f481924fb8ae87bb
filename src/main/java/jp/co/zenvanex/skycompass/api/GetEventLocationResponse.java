/*
 * Gson reads a boolean "result" and a string "reason" into this body; the getters expose them and
 * toString prints both inside quotes.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * クエストイベント判定のレスポンス.
 */
@Keep
public class GetEventLocationResponse implements ApiResponseBody {
    /**
     * キーResult.
     */
    @SerializedName("result")
    private boolean mResult;

    /**
     * キーReason.
     */
    @SerializedName("reason")
    private String mReason;

    /**
     * イベント内フラグを取得する.
     *
     * @return イベント内の場合はtrue
     */
    public boolean getResult() {
        // A missing "result" key leaves the primitive at its default of false.
        return mResult;
    }

    /**
     * 理由を取得する.
     *
     * @return 理由
     */
    public String getReason() {
        return mReason;
    }

    @Override
    public boolean isValid() {
        // No field is inspected, so this always reports a valid body.
        return true;
    }

    @Override
    public String toString() {
        return "{"
                + "result='" + mResult + '\''
                + ", reason='" + mReason + '\''
                + '}';
    }
}
