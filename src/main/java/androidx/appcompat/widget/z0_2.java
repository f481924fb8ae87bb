package androidx.appcompat.widget;

import android.app.Activity;

/**
 * Minifier-named runnable: kind picks what runs on the target. 23 releases the target activity's
 * postponed enter transition.
 */
public final class z0_2 implements Runnable {
    private final Object target;
    private final int kind;

    public z0_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 23:
                ((Activity) target).startPostponedEnterTransition();
                break;
            default:
                throw new IllegalStateException("No action of kind " + kind);
        }
    }
}
