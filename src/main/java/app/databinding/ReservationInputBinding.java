/*
 * Declares the binding base for the preview_chara layout. It holds an icon, an image, a name text
 * and the root layout, plus five variables whose setters a subclass implements.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.co.zenvanex.skycompass.widget.AssetImageView;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

public abstract class ReservationInputBinding extends ViewDataBinding {

  public static final int DEFAULT_VALUE = 0;

  /**
   * Protected so subclass setters can store each value; until a setter runs they hold false, 0, 0,
   * null and null.
   */
  protected boolean selected;

  protected int color;

  protected int index;

  protected String label;

  protected String description;

  public final AssetImageView imageView;

  public final ImageView iconView;

  public final CustomFontTextView nameView;

  public final ConstraintLayout rootLayout;

  public abstract void setSelected(boolean selected);

  public abstract void setLabel(String label);

  public abstract void setColor(int color);

  public abstract void setIndex(int index);

  public abstract void setDescription(String description);

  public ReservationInputBinding(Object _bindingComponent,
      View _root,
      ImageView iconView,
      AssetImageView imageView,
      CustomFontTextView nameView,
      ConstraintLayout rootLayout) {
    // Reserves no local field slots, so none of these variables is observed as a field.
    super(_bindingComponent, _root, 0);
    this.iconView = iconView;
    this.imageView = imageView;
    this.nameView = nameView;
    this.rootLayout = rootLayout;
  }

  public static ReservationInputBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    // Inflates preview_chara with no binding component and returns its binding as this type.
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.preview_chara, root, attachToRoot, null);
  }

  public boolean getSelected() {
    return selected;
  }

  public String getLabel() {
    return description;
  }

  public int getColor() {
    return index;
  }

  public int getIndex() {
    return color;
  }

  public String getDescription() {
    return label;
  }
}
