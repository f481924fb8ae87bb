package app.databinding;

import android.view.View;

import jp.co.zenvanex.skycompass.anniversary.AnniversaryItemModel;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

/**
 * Base binding for an asset image that holds an illustration and a click listener.
 */
public abstract class AssetImageBinding extends t1.k_2 {
    public View.OnClickListener onClickListener;
    public AnniversaryItemModel.AnniversaryIllustrationsEntity illustration;
    public final AssetImageView imageView;

    public AssetImageBinding(Object component, View view, AssetImageView imageView) {
        super(view, 0, component);
        this.imageView = imageView;
    }
}
