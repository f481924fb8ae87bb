/*
 * Abstract data-binding base for a window layout that keeps a top view and a bottom view plus an
 * untyped content slot. Both constructors register no observable fields with ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BaseWinBinding extends ViewDataBinding {
    public final View topView;
    public final View bottomView;
    /**
     * Held as Object, so callers must cast it before use.
     */
    public Object contentView;

    public BaseWinBinding(Object bindingComponent, View root, View topView, View contentView, View bottomView) {
        super(bindingComponent, root, 0);
        this.topView = topView;
        this.contentView = contentView;
        this.bottomView = bottomView;
    }

    /**
     * This form leaves contentView null.
     */
    public BaseWinBinding(Object bindingComponent, View root, View topView, TextView bottomView) {
        super(bindingComponent, root, 0);
        this.topView = topView;
        this.bottomView = bottomView;
    }
}
