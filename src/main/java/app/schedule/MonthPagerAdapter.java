/*
 * Supplies a 24-page month pager whose pages run from eleven months before the current month to
 * twelve months after it, all reckoned in the Asia/Tokyo time zone. Each callback rebuilds its
 * month from the current time plus the page index. So getItem, instantiateItem and getPageTitle
 * agree only while the clock stays within one month between calls. instantiateItem also records
 * each ScheduleFragment in fragmentsByKey under a year-month key.
 */
package app.schedule;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.zenvanex.skycompass.schedule.ScheduleFragment;

public final class MonthPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
  /**
   * Keys are four-digit year plus two-digit 1-based month strings; re-instantiating a month
   * replaces its entry.
   */
  public final HashMap fragmentsByKey;

  @Override
  public final int getCount() {
    return 24;
  }

  @Override
  public final Fragment getItem(final int index) {
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
    // Field 2 is Calendar.MONTH, so index 0 subtracts 11 months and index 11 leaves the current
    // month. Calendar rolls the year, so from January index 0 lands in February of the previous
    // year.
    calendar.add(2, -11 + index);
    final int year = calendar.get(1);
    final int month = calendar.get(2);
    Fragment result = new ScheduleFragment();
    Bundle args = new Bundle();
    args.putInt("Year", year);
    // Month is passed 0-based as Calendar returns it, unlike the 1-based month in the map key and
    // the title.
    args.putInt("Month", month);
    result.setArguments(args);

    return result;
  }

  @Override
  public final int getItemPosition(final Object object) {
    // POSITION_NONE: on notifyDataSetChanged the pager treats every page as removed and recreates
    // it.
    return -2;
  }

  @Override
  public final Object instantiateItem(final ViewGroup container, int index) {
    // super.instantiateItem may hand back an existing fragment instead of calling getItem; the
    // cast below assumes it is a ScheduleFragment.
    Object item = super.instantiateItem(container, index);
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
    calendar.add(2, -11 + index);
    final int year = calendar.get(1);
    index = calendar.get(2);
    // Calendar month 0 becomes "01" after the +1, and the year is zero-padded to four digits.
    this.fragmentsByKey.put(String.format(Locale.US, "%04d%02d", new Object[]{year, index + 1}),
        (ScheduleFragment) item);

    return item;
  }

  @Override
  public final CharSequence getPageTitle(final int position) {
    final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
    calendar.add(2, -11 + position);
    final int year = calendar.get(1);
    final int month = calendar.get(2);
    return String.format(Locale.JAPAN, "%d年%d月", new Object[]{year, month + 1});
  }

  public MonthPagerAdapter(final FragmentManager fragmentManager) {
    super(fragmentManager, 0);
    this.fragmentsByKey = new HashMap();
  }
}
