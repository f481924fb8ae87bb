/*
 * Waits for the first global layout of the home image view, then unregisters itself so it runs
 * only once. It then asks the shadow view to lay out again and emits that view on its
 * load-complete subject.
 */
package jp.co.zenvanex.skycompass.collage;

import android.view.ViewTreeObserver;

import jp.co.zenvanex.skycompass.home.HomeCustomImageView;

public final class CollageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final HomeCustomImageView homeImageView;
    public final CharacterShadowView shadowView;

    public CollageLayoutListener(HomeCustomImageView homeImageView, CharacterShadowView shadowView) {
        this.homeImageView = homeImageView;
        this.shadowView = shadowView;
    }

    @Override
    public final void onGlobalLayout() {
        homeImageView.getViewTreeObserver().removeOnGlobalLayoutListener(CollageLayoutListener.this);
        shadowView.requestLayout();
        shadowView.getLoadCompleteSubject().onNext(shadowView);
    }
}
