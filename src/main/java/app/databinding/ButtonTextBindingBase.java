package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import jp.co.zenvanex.skycompass.widget.CustomFontTextView;
import t1.k_2;

/**
 * The public fields are plain state that a subclass's pass reads; labelView is the only view held.
 */
public abstract class ButtonTextBindingBase extends k_2 {
    public View.OnClickListener clickListener;
    public String label;
    public final CustomFontTextView labelView;
    public String subtitle;
    public String title;

    public ButtonTextBindingBase(Object bindingComponent, @NonNull View root, CustomFontTextView labelView) {
        super(root, 0, bindingComponent);
        this.labelView = labelView;
    }
}
