/*
 * Abstract data-binding holder for a layout with a single ImageView: subclasses implement setters
 * for a click listener, a StampData item and a LiveStreamViewModel2 status, and only the click
 * listener can be read back, from the public mClickHandler field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.databinding.ViewDataBinding;

import jp.co.zenvanex.skycompass.livestream.LiveStreamViewModel2;
import jp.co.zenvanex.skycompass.livestream.StampData;

public abstract class ClickableImageBinding extends ViewDataBinding {
    public static final int NONE = 0;
    public View.OnClickListener mClickHandler;
    public StampData mItem;
    public ClickableImageBinding(Object _bindingComponent, View _root, ImageView imageView) {
        // The 0 gives ViewDataBinding no slots for observed local fields.
        super(_bindingComponent, _root, 0);
        this.imageView = imageView;
    }
    public final ImageView imageView;

    public abstract void setClickHandler(View.OnClickListener clickHandler);
    public abstract void setItem(StampData item);
    public abstract void setStatus(LiveStreamViewModel2 status);

  public View.OnClickListener getClickHandler() {
    return mClickHandler;
  }
}
