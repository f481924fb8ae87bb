/*
 * Holds one content view, which may be a LinearLayout or a CustomFontTextView depending on the
 * constructor used.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

public abstract class TextContainerBinding extends ViewDataBinding {
    /**
     * Typed as plain View so both constructors can fill it; callers must cast it to reach layout
     * or text methods.
     */
    public final View contentView;

    public TextContainerBinding(Object _bindingComponent, View _root, LinearLayout contentView) {
        super(_bindingComponent, _root, 0);
        this.contentView = contentView;
    }

    public TextContainerBinding(Object _bindingComponent, View _root, CustomFontTextView contentView) {
        super(_bindingComponent, _root, 0);
        this.contentView = contentView;
    }
}
