package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

/**
 * The two constructors accept either a LinearLayout or a CustomFontTextView. The field is typed
 * View, so callers must cast.
 */
public abstract class TextContainerBinding extends t1.k_2 {
    public final View contentView;

    public TextContainerBinding(Object _bindingComponent, View _root, LinearLayout contentView) {
        super(_root, 0, _bindingComponent);
        this.contentView = contentView;
    }

    public TextContainerBinding(Object _bindingComponent, View _root, CustomFontTextView contentView) {
        super(_root, 0, _bindingComponent);
        this.contentView = contentView;
    }
}
