/*
 * Forwards page selections from a ViewPager to GoodsDetailDialog so it updates its page indicator;
 * scroll events are ignored.
 */
package app.festival;

import androidx.viewpager.widget.ViewPager;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final GoodsDetailDialog owner;

    public PageChangeListener(GoodsDetailDialog goodsDetailDialog) {
        this.owner = goodsDetailDialog;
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
        int init = GoodsDetailDialog.INITIAL_INDEX;
        // The selected position is not passed to the dialog.
        this.owner.updatePageIndicator();
    }
}
