/*
 * Keeps the tutorial fragment's currentPage holder in step with the pager: each page selection
 * writes the new index into it.
 */
package jp.co.zenvanex.skycompass.livestream;

import androidx.viewpager2.widget.ViewPager2;

public final class LiveStreamPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final LiveStreamTutorialFragment controller;

    public LiveStreamPageChangeListener(LiveStreamTutorialFragment liveStreamTutorialFragment) {
        super();
        this.controller = liveStreamTutorialFragment;
    }

    @Override
    public final void onPageSelected(int position) {
        this.controller.getCurrentPage().setValue(position);
    }
}
