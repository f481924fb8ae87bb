package app.databinding;

import android.view.View;
import android.widget.TextView;

import t1.k_2;

/**
 * The four-argument constructor leaves contentView null. Only the five-argument constructor sets
 * it.
 */
public abstract class BaseWinBinding extends k_2 {
    public final View topView;
    public final View bottomView;
    public Object contentView;

    public BaseWinBinding(Object bindingComponent, View root, View topView, View contentView, View bottomView) {
        super(root, 0, bindingComponent);
        this.topView = topView;
        this.contentView = contentView;
        this.bottomView = bottomView;
    }

    public BaseWinBinding(Object bindingComponent, View root, View topView, TextView bottomView) {
        super(root, 0, bindingComponent);
        this.topView = topView;
        this.bottomView = bottomView;
    }
}
