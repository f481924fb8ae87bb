/*
 * Gson reads two lists of FriendUserInfo from the "friend_users" and "guild_users" keys; each list
 * has its own getter, and isValid accepts any content.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.zenvanex.skycompass.schedule.FriendUserInfo;

@Keep
public class GetRelativeUsersResponse implements ApiResponseBody {
    /**
     * キーFriend Users.
     */
    @SerializedName("friend_users")
    private List<FriendUserInfo> mFriendUsers;

    /**
     * キーGuild Users.
     */
    @SerializedName("guild_users")
    private List<FriendUserInfo> mGuildUsers;

    /**
     * コンストラクタ.
     *
     */
    public GetRelativeUsersResponse(List<FriendUserInfo> guildUsers, List<FriendUserInfo> friendUsers) {
        // The parameter order is guild users first, then friend users, the reverse of the field
        // order, so callers must pass them in that order.
        mFriendUsers = friendUsers;
        mGuildUsers = guildUsers;
    }

    public List<FriendUserInfo> getFriendUsers() {
        return mFriendUsers;
    }

    public List<FriendUserInfo> getGuildUsers() {
        return mGuildUsers;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
