/*
 * Carries a game user ID and a password, which Gson serializes under the "game_user_id" and
 * "password" keys; both are final and each has a getter.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

@Keep
public class PostConnectionCheckRequest {

    @SerializedName("game_user_id")
    private final String mGameUserId;

    @SerializedName("password")
    private final String mPassword;

    /**
     * コンストラクタ.
     *
     * @param gameUserID GameユーザーID
     * @param password   パスワード
     */
    public PostConnectionCheckRequest(final String gameUserID, final String password) {
        mGameUserId = gameUserID;
        mPassword = password;
    }

    /**
     * ユーザーを返す.
     *
     * @return ユーザー
     */
    public String getGameUserId() {
        return mGameUserId;
    }

    /**
     * パスワードを返す.
     *
     * @return パスワード
     */
    public String getPassword() {
        return mPassword;
    }

    @Override
    public String toString() {
        // Prints the fixed text **** in place of the password, so the printed form never includes
        // it, e.g. {userId => 42, password => ****}.
        return String.format(Locale.getDefault(), "{userId => %s, password => %s}", mGameUserId, "****");
    }
}
