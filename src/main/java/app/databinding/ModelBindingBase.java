/*
 * Abstract data binding base holding a container layout, an icon view and a label view, with a
 * protected view model set through the abstract setModel and read back through getModel; it
 * registers one observable field with the superclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.festival.FestivalViewModel2;

public abstract class ModelBindingBase extends ViewDataBinding {
    public final ImageView iconView;
    public final TextView labelView;
    public final LinearLayout container;

    protected FestivalViewModel2 model;

    public abstract void setModel(@Nullable FestivalViewModel2 model);

    public ModelBindingBase(Object bindingComponent, @NonNull View root, LinearLayout container, ImageView icon, TextView label) {
        super(bindingComponent, root, 1);
        this.container = container;
        this.iconView = icon;
        this.labelView = label;
    }

  public FestivalViewModel2 getModel() {
    return model;
  }
}
