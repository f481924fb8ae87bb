/*
 * Holds the views of an anniversary item layout: a frame container, two custom-font text views and
 * an asset image view, plus a click listener and an item entity. Passing zero to the base
 * constructor means this binding observes no fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import jp.co.zenvanex.skycompass.anniversary.AnniversaryItemModel;
import jp.co.zenvanex.skycompass.widget.AssetImageView;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

public abstract class AnniversaryBinding2 extends ViewDataBinding {
    public View.OnClickListener onClickListener;
    public AnniversaryItemModel.AnniversaryEntity data;
    public final FrameLayout container;
    public final CustomFontTextView subtitleView;
    public final CustomFontTextView titleView;
    public final AssetImageView iconView;

    /**
     * Both text views share a type, so only the argument order decides that the first becomes
     * subtitleView and the second titleView.
     */
    public AnniversaryBinding2(Object obj, View view, FrameLayout frameLayout, CustomFontTextView customFontTextView,
            CustomFontTextView customFontTextView2, AssetImageView assetImageView) {
        super(obj, view, 0);
        this.container = frameLayout;
        this.subtitleView = customFontTextView;
        this.titleView = customFontTextView2;
        this.iconView = assetImageView;
    }
}
