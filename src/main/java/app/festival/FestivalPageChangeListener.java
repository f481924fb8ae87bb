/*
 * Forwards page selections from a ViewPager to AttractionDetailDialog, which then refreshes its
 * navigation buttons; scroll offsets and state changes are ignored.
 */
package app.festival;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class FestivalPageChangeListener implements ViewPager.OnPageChangeListener {
    public final AttractionDetailDialog owner;

    /**
     * The view argument is not stored.
     */
    public FestivalPageChangeListener(AttractionDetailDialog attractionDetailDialog, View view) {
        this.owner = attractionDetailDialog;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // The value read here is not used.
        int init = AttractionDetailDialog.DEFAULT_PAGE;
        // The selected position is not passed on; only the refresh is triggered.
        this.owner.updateNavigationButtons();
    }
}
