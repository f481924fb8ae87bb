/*
 * Runs the open and close animations for a dialog window. show measures the anchor's centre in
 * window coordinates and the centre of root_view, or of the decor view when root_view is absent.
 * It then animates from the offset between the two points to the window's resting place. hide
 * reverses that path using the stored values, so it expects show to have run first.
 */
package jp.co.zenvanex.skycompass.archive;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import jp.co.zenvanex.skycompass.R;

/**
 * Zooms a dialog's window in from the centre of anchorView and back out to it. The listener is
 * attached to the zoom-out only, so it sees the dialog close.
 */
final class DialogWindowAnimator {
    final View windowView;
    final Animator.AnimatorListener listener;
    /**
     * Optional; without it the anchor point keeps its previous value, which starts at (0, 0), the
     * window's top-left corner.
     */
    View anchorView;
    private float anchorX;
    private float anchorY;
    private float centerX;
    private float centerY;

    DialogWindowAnimator(View windowView, Animator.AnimatorListener listener) {
        this.windowView = windowView;
        this.listener = listener;
    }

    void show(Activity activity) {
        if (anchorView != null) {
            int[] location = new int[2];
            anchorView.getLocationInWindow(location);
            anchorX = location[0] + anchorView.getWidth() / 2f;
            anchorY = location[1] + anchorView.getHeight() / 2f;
        }
        View rootView = activity.getWindow().getDecorView().findViewById(R.id.root_view);
        if (rootView == null) {
            rootView = activity.getWindow().getDecorView();
        }
        centerX = rootView.getWidth() / 2f;
        centerY = rootView.getHeight() / 2f;
        // Zero scale hides the window during the 200 ms start delay, before the animator applies
        // its first values.
        windowView.setScaleX(0f);
        windowView.setScaleY(0f);
        // The start offset is the anchor minus the centre: with a 1080×1920 root and an anchor
        // centred at (200, 300), the window begins shifted by (-340, -660).
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(windowView,
                PropertyValuesHolder.ofFloat("translationX", anchorX - centerX, 0f),
                PropertyValuesHolder.ofFloat("translationY", anchorY - centerY, 0f),
                PropertyValuesHolder.ofFloat("scaleX", 0.1f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.1f, 1f),
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(200L);
        animator.setDuration(200L);
        animator.start();
    }

    void hide() {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(windowView,
                PropertyValuesHolder.ofFloat("translationX", 0f, anchorX - centerX),
                PropertyValuesHolder.ofFloat("translationY", 0f, anchorY - centerY),
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0f),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
        // Accelerating and with no start delay, so the close begins at once and speeds up into the
        // anchor.
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(200L);
        animator.addListener(listener);
        animator.start();
    }
}
