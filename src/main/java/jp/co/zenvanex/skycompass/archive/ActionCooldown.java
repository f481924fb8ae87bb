/*
 * Tracks a cooldown: start sets it active until now plus cooldownMillis, and isActive clears the
 * flag lazily once the clock reaches that time.
 */
package jp.co.zenvanex.skycompass.archive;

/**
 * 一定時間のクールダウン状態を管理します.
 */
public final class ActionCooldown {
    // クールダウンの終了時刻
    public long expiresAt = Long.MAX_VALUE;
    // かかる猶予時間
    public long cooldownMillis = 1000;


    public ActionCooldown() {

    }


    public ActionCooldown(long millis) {
        // Zero or negative durations keep the 1000 ms default.
        if (millis > 0) {
            this.cooldownMillis = millis;
        }
    }


    public boolean active = false;


    public boolean isActive() {
        if (active) {
            if (expiresAt <= System.currentTimeMillis()) {
                active = false;
            }
        }

        return active;
    }


    public void start() {
        active = true;
        expiresAt = System.currentTimeMillis() + cooldownMillis;
    }
}
