/*
 * Holds the game user id, name and level from a connection-check reply, which Gson fills through
 * the SerializedName keys on each field. The fields are final and are set by the constructor or by
 * Gson. isValid accepts the reply only when the level is positive.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * 接続確認レスポンスデータ.
 */
@Keep
public class PostConnectionCheckResponse implements ApiResponseBody {

    @SerializedName("game_user_id")
    private final String mGameUserId;

    @SerializedName("game_user_name")
    private final String mGameUserName;

    @SerializedName("game_user_level")
    private final int mGameUserLevel;

    public PostConnectionCheckResponse(final String gameUserId, final String gameUserName, final int gameUserLevel) {
        this.mGameUserId = gameUserId;
        this.mGameUserName = gameUserName;
        this.mGameUserLevel = gameUserLevel;
    }

    /**
     * ゲームユーザIDを取得します.
     * @return ゲームユーザID
     */
    public String getGameUserId() {
        return mGameUserId;
    }

    /**
     * ゲームユーザのレベルを取得します.
     * @return ゲームユーザのレベル
     */
    public int getGameUserLevel() {
        return mGameUserLevel;
    }

    /**
     * ゲームユーザの名前を取得します.
     * @return ゲームユーザの名前
     */
    public String getGameUserName() {
        return mGameUserName;
    }

    @Override
    public boolean isValid() {
        // A level of 0 or below makes the reply invalid. The id and name are not checked, so
        // either may be null on a valid reply.
        return mGameUserLevel > 0;
    }

    @Override
    public String toString() {
        // Uses the device default locale, so the %d level is printed with that locale's digits.
        return String.format(Locale.getDefault(), "{userId => %s, userName => %s, userLevel => %d}",
            mGameUserId, mGameUserName, mGameUserLevel);
    }
}
