/*
 * Abstract binding base for the festival map layout: the zoomable image, its zoom layout, the
 * title and subtitle texts, and the left, right and close images. Subclasses implement setModel
 * and setState to store the fragment and the view model in mModel and mState. inflate goes through
 * inflateInternal with fragment_fes_map and no binding component.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.festival.FestivalMapFragment;
import app.festival.FestivalViewModel2;
import jp.co.zenvanex.skycompass.festival.FestivalZoomImageView;
import jp.co.zenvanex.skycompass.festival.ZoomRelativeLayout;
import androidx.databinding.ViewDataBinding;

public abstract class FestivalZoomBinding extends ViewDataBinding {

  public FestivalMapFragment mModel;
  public FestivalViewModel2 mState;
  public static final int INITIAL_FLAG = 0;

  public abstract void setModel(FestivalMapFragment model);

  public abstract void setState(FestivalViewModel2 state);

  public final ImageView leftImage;
  public final TextView titleText;
  public final ImageView rightImage;
  public final FestivalZoomImageView zoomImage;
  public final ZoomRelativeLayout zoomLayout;
  public final ImageView closeImage;
  public final TextView subtitleText;

  public FestivalZoomBinding(
      Object bindingComponent,
      View root,
      ImageView leftImage,
      ImageView rightImage,
      FestivalZoomImageView zoomImage,
      TextView titleText,
      ZoomRelativeLayout zoomLayout,
      ImageView closeImage,
      TextView subtitleText) {
    // The 3 is the number of observable local fields a subclass may register. The constructor
    // takes titleText after zoomImage, so callers must follow the parameter order, not the field
    // order.
    super(bindingComponent, root, 3);
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.zoomImage = zoomImage;
    this.titleText = titleText;
    this.zoomLayout = zoomLayout;
    this.closeImage = closeImage;
    this.subtitleText = subtitleText;
  }

  public static FestivalZoomBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root.
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.fragment_fes_map, root, attachToRoot, null);
  }
}
