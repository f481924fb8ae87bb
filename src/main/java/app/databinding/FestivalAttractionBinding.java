/*
 * Declares the views of an attraction detail dialog: previous and next images, a page indicator, a
 * container, a title and a pager. It also holds two variables that a concrete subclass sets
 * through setAttraction and setViewModel. inflate builds it from the dialog_attraction_detail
 * layout, and the getters return what was last stored.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

import app.festival.AttractionDetailDialog;
import jp.co.zenvanex.skycompass.api.GetFestivalResponse;
import jp.co.zenvanex.skycompass.alravio.customview.MyPager;
import jp.co.zenvanex.skycompass.widget.PageIndicatorView;

public abstract class FestivalAttractionBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Typed as the dialog class itself, which serves as the view model for this layout.
     */
    protected AttractionDetailDialog viewModel;
    protected GetFestivalResponse.AttractionResponse attraction;
    public final ImageView prevImage;
    public final ImageView nextImage;
    public final PageIndicatorView pageIndicator;
    public final LinearLayout container;
    public final TextView titleText;
    public final MyPager pager;

    public FestivalAttractionBinding(Object _bindingComponent, View _root, ImageView prevImage, ImageView nextImage, PageIndicatorView pageIndicator, LinearLayout container, TextView titleText, MyPager pager) {
        // No observable fields are tracked.
        super(_bindingComponent, _root, 0);
        this.prevImage = prevImage;
        this.nextImage = nextImage;
        this.pageIndicator = pageIndicator;
        this.container = container;
        this.titleText = titleText;
        this.pager = pager;
    }

    public abstract void setAttraction(GetFestivalResponse.AttractionResponse attraction);

    public abstract void setViewModel(AttractionDetailDialog viewModel);

  public static FestivalAttractionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    // root and attachToRoot are passed through unchanged; no binding component is given.
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.dialog_attraction_detail, root, attachToRoot, null);
  }

  /**
   * Null until a subclass setter assigns it.
   */
  public GetFestivalResponse.AttractionResponse getAttraction() {
    return attraction;
  }

  public AttractionDetailDialog getViewModel() {
    return viewModel;
  }
}
