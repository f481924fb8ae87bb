/*
 * Groups an id, a reward count and a list of Reward objects, mapped from JSON by Gson and passed
 * between components as a Parcelable. The reward count stays a string and is not checked against
 * the list size.
 */
package jp.co.zenvanex.skycompass.checkin.entitity.passport;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.passport.RewardList;

@Keep
public class UseMaster implements Parcelable {

    @SerializedName("id")
    private String mId;

    @SerializedName("reward_count")
    private String mRewardCount;

    @SerializedName("rewards")
    private List<Reward> mRewards;

    /**
     * Reads the id, then the reward count, then the reward list, which is the order writeToParcel
     * uses. The list is created here, so a parcelled instance always has a non-null list.
     */
    public UseMaster(Parcel in) {
        mId = in.readString();
        mRewardCount = in.readString();
        mRewards = new ArrayList<>();
        in.readList(mRewards, Reward.class.getClassLoader());
    }

    public static final Creator<UseMaster> CREATOR = new Creator<UseMaster>() {
        @Override
        public UseMaster createFromParcel(Parcel in) {
            return new UseMaster(in);
        }

        @Override
        public UseMaster[] newArray(int size) {
            return new UseMaster[size];
        }
    };

    /**
     * Stores the given list reference rather than a copy.
     */
    public UseMaster(String id, String rewardCount, List<Reward> rewards) {
        mId = id;
        mRewardCount = rewardCount;
        mRewards = rewards;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return mId;
    }

    public String getRewardCount() {
        return mRewardCount;
    }

    /**
     * Wraps the stored list in a new RewardList on each call.
     */
    public RewardList getRewards() {
        return new RewardList(mRewards);
    }

    @Override
    public String toString() {
        return "UseMaster{" +
                "mId='" + mId + '\'' +
                ", mRewardCount='" + mRewardCount + '\'' +
                ", mRewards=" + mRewards +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mRewardCount);
        dest.writeList(mRewards);
    }
}
