package jp.co.zenvanex.skycompass.archive;

import android.animation.Animator;
import android.view.View;
import android.widget.LinearLayout;

public final class DragState {

    public final View targetView;
    public View animatedView;
    public float anchorX;
    public float anchorY;
    public int centerX;
    public int centerY;
    public final Animator.AnimatorListener animatorListener;

    /**
     * Anchor offsets begin at zero. The centre and animatedView stay unset until assigned
     * elsewhere.
     */
    public DragState(LinearLayout view, Animator.AnimatorListener listener) {
        this.anchorX = 0f;
        this.anchorY = 0f;
        this.targetView = view;
        this.animatorListener = listener;
    }
}
