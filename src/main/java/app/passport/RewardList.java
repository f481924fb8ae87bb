package app.passport;

import java.util.List;

import jp.co.zenvanex.skycompass.checkin.entitity.passport.Reward;

/**
 * The rewards of a passport's use master, as UseMaster.getRewards hands them out.
 */
public final class RewardList {
    public final List<Reward> rewards;

    public RewardList(List<Reward> rewards) {
        this.rewards = rewards;
    }
}
