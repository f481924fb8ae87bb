/*
 * Abstract base binding for the list_real_event_item layout. It keeps one CustomFontTextView in
 * labelView, passed by the subclass constructor, and a RealEventInfo field imageValue next to the
 * abstract setImageValue. inflate builds it with a null binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.realevent.festival.RealEventInfo;
import androidx.databinding.ViewDataBinding;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

public abstract class IconTextBase extends ViewDataBinding {

    public static final int sparseIdsCount;

    static {
        sparseIdsCount = 0;
    }

    public IconTextBase(Object bindingComponent, View root, CustomFontTextView labelView) {
        // The third argument declares zero observable local fields.
        super(bindingComponent, root, 0);
        this.labelView = labelView;
    }

    public abstract void setImageValue(RealEventInfo value);

    public static IconTextBase inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflateInternal(inflater, R.layout.list_real_event_item, parent, attachToParent, null);
    }

    public final CustomFontTextView labelView;

    /**
     * Null until assigned.
     */
    public RealEventInfo imageValue;
}
