/*
 * Declares the binding base for a view with a caption and two images. It holds the three views and
 * stores the text, icon and LiveData image source that subclass setters write, which the getters
 * read back.
 */
package app.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

public abstract class ImageTextBinding extends ViewDataBinding {

  public static final int DEFAULT_VALUE = 0;

  protected Drawable icon;

  protected String text;

  protected LiveData<Drawable> imageSource;

  public final CustomFontTextView captionView;

  public final ImageView firstImageView;

  public final ImageView secondImageView;

  public abstract void setText(String text);

  public abstract void setIcon(Drawable icon);

  public abstract void setImageSource(LiveData<Drawable> imageSource);

  public ImageTextBinding(Object _bindingComponent,
      View _root,
      ImageView firstImageView,
      ImageView secondImageView,
      CustomFontTextView captionView) {
    // The 1 reserves one local field slot for observed data, which subclasses register against.
    super(_bindingComponent, _root, 1);
    this.captionView = captionView;
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
  }

  public static ImageTextBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    // Inflates the tab_fes layout with no binding component and returns the binding created for it
    // as this type.
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.tab_fes, root, attachToRoot, null);
  }

  public String getText() {
    return text;
  }

  public Drawable getIcon() {
    return icon;
  }

  public LiveData<Drawable> getImageSource() {
    return imageSource;
  }
}
