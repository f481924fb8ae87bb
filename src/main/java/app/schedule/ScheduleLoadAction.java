package app.schedule;

import io.reactivex.rxjava3.functions.Action;
import jp.co.zenvanex.skycompass.schedule.ScheduleFragment;

/**
 * Runs when a month's schedule request completes: the fragment's load state is cleared.
 */
public final class ScheduleLoadAction implements Action {
    public final ScheduleFragment fragment;

    public ScheduleLoadAction(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.cancel();
    }
}
