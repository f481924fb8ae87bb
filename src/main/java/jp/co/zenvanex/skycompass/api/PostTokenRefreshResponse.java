package jp.co.zenvanex.skycompass.api;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * トークン更新:レスポンスデータ.
 */
@Keep
public class PostTokenRefreshResponse implements ApiResponseBody {

    @SerializedName("refresh_token")
    private String mRefreshToken;

    public String getRefreshToken() {
        return mRefreshToken;
    }

    /**
     * Valid only when TextUtils.isEmpty returns false for the token read from "refresh_token".
     */
    @Override
    public boolean isValid() {
        boolean isValid = true;
        isValid = isValid && !TextUtils.isEmpty(mRefreshToken);
        return isValid;
    }
}
