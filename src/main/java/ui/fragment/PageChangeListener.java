/*
 * Requests a non-forced update, update(false), whenever the pager's scroll state changes or a page
 * becomes selected; scroll-offset callbacks are not overridden.
 */
package ui.fragment;

import androidx.viewpager2.widget.ViewPager2;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final PagerController.Updater controller;

    public PageChangeListener(PagerController.Updater updater) {
        this.controller = updater;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        this.controller.update(false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.controller.update(false);
    }
}
