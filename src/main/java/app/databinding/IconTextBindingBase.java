/*
 * Abstract data binding base holding an image view and a text view, with image URL and placeholder
 * fields that subclasses set through the abstract setters and callers read through the getters; it
 * registers no observable fields.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

public abstract class IconTextBindingBase extends ViewDataBinding {
    public static final int DEFAULT_LEVEL = 0;
    public final ImageView imageView;
    /**
     * Protected, so subclasses write it and outside code reads it through getImageUrl().
     */
    protected String imageUrl;
    public final CustomFontTextView nameView;
    protected Drawable placeholder;

    public abstract void setPlaceholder(@Nullable Drawable placeholder);

    public abstract void setImageUrl(@Nullable String url);

    public IconTextBindingBase(Object bindingComponent, @NonNull View root, ImageView image, CustomFontTextView name) {
        super(bindingComponent, root, 0);
        this.imageView = image;
        this.nameView = name;
    }

  public Drawable getPlaceholder() {
    return placeholder;
  }

  public String getImageUrl() {
    return imageUrl;
  }
}
