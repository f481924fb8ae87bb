/*
 * Abstract data binding holding an asset image view, plus a click listener and an illustration
 * entity that subclasses bind to it.
 */
package app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

import jp.co.zenvanex.skycompass.anniversary.AnniversaryItemModel;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public abstract class AssetImageBinding extends ViewDataBinding {
    public View.OnClickListener onClickListener;
    public AnniversaryItemModel.AnniversaryIllustrationsEntity illustration;
    public final AssetImageView imageView;

    public AssetImageBinding(Object component, View view, AssetImageView imageView) {
        // The 0 tells ViewDataBinding there are no observable local fields to track.
        super(component, view, 0);
        this.imageView = imageView;
    }
}
