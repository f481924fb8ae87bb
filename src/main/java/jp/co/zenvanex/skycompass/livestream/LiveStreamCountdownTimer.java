/*
 * Counts down a live enquete's time in one-second steps, pushing the remaining milliseconds into
 * it. The constructor pushes the full time at once, so it is set before the first tick. onFinish
 * sets zero, refreshes the state, then runs the time-up callback if one is set.
 */
package jp.co.zenvanex.skycompass.livestream;

import android.os.CountDownTimer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LiveStreamCountdownTimer extends CountDownTimer {
    public final LiveEnquete countdown;

    public LiveStreamCountdownTimer(LiveEnquete actual, final long totalTimeMillis) {
        super(totalTimeMillis, 1_000L);
        this.countdown = actual;
        actual.updateRemainingTime(totalTimeMillis);
    }

    @Override
    public final void onFinish() {
        countdown.updateRemainingTime(0L);
        countdown.updateState();
        Function0<Unit> function0 = countdown.getOnTimeUp();
        if (function0 != null) {
            function0.invoke();
        }
    }

    @Override
    public final void onTick(final long millisUntilFinished) {
        countdown.updateRemainingTime(millisUntilFinished);
    }
}
