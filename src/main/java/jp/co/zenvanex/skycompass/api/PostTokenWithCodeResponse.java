/*
 * Maps a token reply that carries user details into a nested User object through Gson, and decides
 * validity from that user. The outer class exposes the user. User exposes the name, rank, game
 * user id and an app-user-id flag.
 */
package jp.co.zenvanex.skycompass.api;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PostTokenWithCodeResponse implements ApiResponseBody {

    @SerializedName("user")
    private User mUser;

    public User getUser() {
        return mUser;
    }

    @Override
    public boolean isValid() {
        // Each step is joined with &&, so a null user stops the check before getRank is called. A
        // valid reply needs a user with rank above 0 and a non-empty name; the game user id is not
        // checked.
        boolean isValid = mUser != null;
        isValid = isValid && mUser.getRank() > 0;
        isValid = isValid && !TextUtils.isEmpty(mUser.getName());
        return isValid;
    }

    /**
     * トークン取得（ユーザ情報込み）:レスポンスデータ.
     */
    public static class User {
        @SerializedName("name")
        private String mName;

        @SerializedName("rank")
        private int mRank;

        @SerializedName("game_user_id")
        private String mGameUserId;

        @SerializedName("has_app_user_id")
        private boolean hasAppUserId;

        public String getGameUserId() {
            return mGameUserId;
        }

        public String getName() {
            return mName;
        }

        public int getRank() {
            return mRank;
        }

        public boolean hasAppUserId() {
            return hasAppUserId;
        }
    }
}
