/*
 * Gson reads a refresh token, an access token, a grapass user ID and a game user ID from a
 * response body into final string fields, each with its own getter. isValid accepts any content,
 * so absent keys leave null values rather than failing. toString prints all four values.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class GetUserCreateResponse implements ApiResponseBody {
    @SerializedName("refresh_token")
    private final String mRefreshToken;

    @SerializedName("access_token")
    private final String mAccessToken;

    @SerializedName("grapass_user_id")
    private final String mGrapassUserId;

    @SerializedName("game_user_id")
    private final String mGameUserId;

    /**
     * コンストラクタ.
     *
     * @param refreshTokenID リフレッシュトークン
     * @param accessTokenID  アクセストークン
     * @param grapassUserID  GrapassユーザーID
     * @param gameUserID     GameユーザーID
     */
    public GetUserCreateResponse(final String refreshTokenID, final String accessTokenID, final String grapassUserID, final String gameUserID) {
        // Arguments map in order: refresh token, access token, grapass user ID, game user ID;
        // since all four are strings, passing them out of order would swap values without any
        // error.
        mRefreshToken = refreshTokenID;
        mAccessToken = accessTokenID;
        mGrapassUserId = grapassUserID;
        mGameUserId = gameUserID;
    }

    /**
     * アクセスToken IDを返す.
     *
     * @return アクセスToken ID
     */
    public String getAccessToken() {
        return mAccessToken;
    }

    /**
     * GameユーザーIDを返す.
     * @return GameユーザーID
     */
    public String getGameUserId() {
        return mGameUserId;
    }

    /**
     * GrapassユーザーIDを返す.
     * @return Grapassユーザー
     */
    public String getGrapassUserId() {
        return mGrapassUserId;
    }

    /**
     * リフレッシュトークンを返す.
     *
     * @return リフレッシュトークン
     */
    public String getRefreshToken() {
        return mRefreshToken;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String toString() {
        // The concatenation joins the four labels with commas and no spaces, and the result ends
        // in ", }".
        return String.format(
                "{refreshToken => %s," +
                        "accessToken => %s," +
                        "grapassUserId => %s," +
                        "gameUserId => %s, }",
                mRefreshToken,
                mAccessToken,
                mGrapassUserId,
                mGameUserId);
    }

}
