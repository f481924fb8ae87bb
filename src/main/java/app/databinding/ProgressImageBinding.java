/*
 * Abstract data binding base for a goods list item with an image, a progress image view, and
 * status and name texts. The item and an action listener come in through abstract setters that a
 * subclass implements. The static inflate helper creates it from the list_goods_item layout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.zenvanex.skycompass.widget.AssetProgressImageView;

import app.festival.ActionListener;
import app.festival.FestivalGoodsItem;
import androidx.databinding.ViewDataBinding;

public abstract class ProgressImageBinding extends ViewDataBinding {

    public static final int INITIAL_VALUE;
    public FestivalGoodsItem mGoodsItem;
    public ActionListener mActionListener;
    public final ImageView imageView;
    public final AssetProgressImageView progressImageView;
    public final TextView statusText;
    public final TextView nameText;

    static {
        INITIAL_VALUE = 0;
    }

    public ProgressImageBinding(Object _bindingComponent, View _root
        , ImageView imageView, AssetProgressImageView progressImageView, TextView statusText, TextView nameText) {
        // 1 is the number of observable local fields reserved for the subclass.
        super(_bindingComponent, _root, 1);
        this.imageView = imageView;
        this.progressImageView = progressImageView;
        this.statusText = statusText;
        this.nameText = nameText;
    }
    public abstract void setActionListener(ActionListener ActionListener);
    public abstract void setGoodsItem(FestivalGoodsItem GoodsItem);

  public static ProgressImageBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot decides whether the new view is added to root; the binding component passed is
    // null.
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.list_goods_item, root, attachToRoot, null);
  }
}
