package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;
import androidx.core.view.c1_2;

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
     * Valid only when c1_2.N returns false for the token read from "refresh_token".
     */
    @Override
    public boolean isValid() {
        boolean isValid = true;
        isValid = isValid && !c1_2.N(mRefreshToken);
        return isValid;
    }
}
