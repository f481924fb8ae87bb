/*
 * Abstract data binding base that keeps one text view passed in at construction and public label,
 * title, subtitle and click-listener fields for subclasses to bind; it registers no observable
 * fields with the superclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import jp.co.zenvanex.skycompass.widget.CustomFontTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonTextBindingBase extends ViewDataBinding {
    public View.OnClickListener clickListener;
    public String label;
    public final CustomFontTextView labelView;
    public String subtitle;
    public String title;

    public ButtonTextBindingBase(Object bindingComponent, @NonNull View root, CustomFontTextView labelView) {
        super(bindingComponent, root, 0);
        this.labelView = labelView;
    }
}
