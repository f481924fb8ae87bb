/*
 * Holds guild and friend user lists. Gson fills them from the guild_users and friend_users JSON
 * keys, or they are rebuilt from a parcel. They are written to a parcel guild-first, matching the
 * parcel constructor.
 */
package app.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import ad.DataClassHelper;

import jp.co.zenvanex.skycompass.schedule.User;

public final class UsersGroup implements Serializable, Parcelable {
    public static final Parcelable.Creator<UsersGroup> CREATOR = new UsersGroupCreator();
    /**
     * Gson maps this field by the annotated JSON key, not the field name. Renaming the field keeps
     * parsing working, but changing the key does not.
     */
    @SerializedName("friend_users")
    private final List<User> mFriendUsers;
    @SerializedName("guild_users")
    private final List<User> mGuildUsers;

    /**
     * Guild users are read before friend users, mirroring writeToParcel. The two orders must stay
     * identical.
     */
    public UsersGroup(Parcel parcel) {
        this.mGuildUsers = parcel.createTypedArrayList(User.CREATOR);
        this.mFriendUsers = parcel.createTypedArrayList(User.CREATOR);
    }

    /**
     * Returns the stored list itself. It is null if the JSON had no such key.
     */
    public final List<User> getFriendUsers() {
        return this.mFriendUsers;
    }

    public final List<User> getGuildUsers() {
        return this.mGuildUsers;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("UsersGroup{mGuildUsers=");
        sb.append(this.mGuildUsers);
        sb.append(", mFriendUsers=");
        return DataClassHelper.finish(sb, this.mFriendUsers, '}');
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(this.mGuildUsers);
        parcel.writeTypedList(this.mFriendUsers);
    }
}
