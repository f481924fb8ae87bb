/*
 * Provides a two-page fragment pager. Page 0 shows event history and page 1 shows check-in
 * history, and each tab title comes from a string resource.
 */
package app.eventlist;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.checkin.CheckInHistoryFragment;
import app.checkin.EventHistoryFragment;

import jp.co.zenvanex.skycompass.R;

public final class EventAnimationPagerAdapter extends FragmentPagerAdapter {
    public final Context context;

    public EventAnimationPagerAdapter(Context context, FragmentManager fragmentManager) {
        // Behaviour 0 is FragmentPagerAdapter's BEHAVIOR_SET_USER_VISIBLE_HINT mode. In this mode,
        // off-screen fragments within the limit are resumed and are told their visibility through
        // setUserVisibleHint.
        super(fragmentManager, 0);
        this.context = context;
    }

    @Override // androidx.fragment.app.FragmentPagerAdapter
    public final Fragment getItem(int position) {
        if (position == 0) {
            return new EventHistoryFragment();
        }
        if (position != 1) {
            // Positions other than 0 and 1 return null, so getCount must stay at 2 unless more
            // cases are added here.
            return null;
        }
        return new CheckInHistoryFragment();
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Any position other than 1 gets the event label, which matches page 0. Position 1 gets
        // the animation label.
        return this.context.getString(position != 1 ? R.string.label_event : R.string.label_animation);
    }
}
