package jp.co.zenvanex.skycompass.archive;

import android.animation.Animator;
import android.view.View;
import android.widget.LinearLayout;

public final class DragState {

    public final View view;
    public View animatedView;
    public float startX;
    public float startY;
    public float touchX;
    public float touchY;
    public final Animator.AnimatorListener listener;

    /**
     * Start offsets begin at zero. Touch coordinates and animatedView stay unset until assigned
     * elsewhere.
     */
    public DragState(LinearLayout view, DragAnimatorListener listener) {
        this.startX = 0f;
        this.startY = 0f;
        this.view = view;
        this.listener = listener;
    }
}
