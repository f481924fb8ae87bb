/*
 * Refreshes the activity's toolbar date whenever a pager page is selected; the scroll and
 * scroll-state callbacks are overridden as empty.
 */
package app.schedule;

import androidx.viewpager.widget.ViewPager;

import jp.co.zenvanex.skycompass.schedule.ScheduleActivity;

public final class SchedulePageListener extends ViewPager.SimpleOnPageChangeListener {
  public final ScheduleActivity activity;

  public SchedulePageListener(ScheduleActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
  }

  @Override
  public final void onPageSelected(final int position) {
    // Only a selection triggers an update; intermediate scroll positions do not.
    activity.updateToolbarDate();
  }

  @Override
  public final void onPageScrollStateChanged(final int state) {
  }
}
