/*
 * Abstract binding for a row with an icon, a badge and a label. It declares one abstract setter
 * for each icon source: a drawable, a URL string or a LiveData of drawables.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

/**
 * Passes 1 to the ViewDataBinding constructor where every other binding shown passes 0. iconDrawable,
 * iconSource and iconUrl start null by Java defaults.
 */
public abstract class ImageTextBinding2 extends ViewDataBinding {
    public final ImageView iconView;
    public final ImageView badgeView;
    public final CustomFontTextView labelView;
    public Drawable iconDrawable;
    public LiveData<Drawable> iconSource;
    public String iconUrl;

    public ImageTextBinding2(Object bindingComponent, View root, ImageView iconView, ImageView badgeView, CustomFontTextView labelView) {

        // The third ViewDataBinding argument is the number of local observable field slots, so one
        // slot is reserved here.
        super(bindingComponent, root, 1);
        this.iconView = iconView;
        this.badgeView = badgeView;
        this.labelView = labelView;
    }

    public abstract void setIcon(Drawable icon);

    public abstract void setIconUrlText(String iconUrl);

    public abstract void setIconSource(LiveData<Drawable> iconSource);
}
