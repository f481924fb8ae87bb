/*
 * Declares the views of a movie screen, two asset images and a media player view. It also holds
 * two variables that a concrete binding fills through setMovieItem and setActivity.
 */
package app.databinding;

import android.view.View;

import androidx.media3.ui.PlayerView;
import androidx.databinding.ViewDataBinding;

import jp.co.zenvanex.skycompass.anniversary.AnniversaryEventMovieActivity;
import jp.co.zenvanex.skycompass.anniversary.AnniversaryItemModel;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public abstract class AnniversaryMovieBinding extends ViewDataBinding {
    /**
     * Protected, so outside code reads it through getActivity and sets it through setActivity.
     */
    protected AnniversaryEventMovieActivity activity;
    /**
     * Public with no getter, so callers read the field directly.
     */
    public AnniversaryItemModel.AnniversaryEntity movieItem;
    public final AssetImageView leftImage;
    public final AssetImageView rightImage;
    public final PlayerView player;

    public AnniversaryMovieBinding(Object _bindingComponent, View _root, AssetImageView leftImage, AssetImageView rightImage, PlayerView player) {
        // Zero observable fields are tracked.
        super(_bindingComponent, _root, 0);
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.player = player;
    }

    public abstract void setMovieItem(AnniversaryItemModel.AnniversaryEntity movieItem);

    public abstract void setActivity(AnniversaryEventMovieActivity activity);

  public AnniversaryEventMovieActivity getActivity() {
    return activity;
  }
}
