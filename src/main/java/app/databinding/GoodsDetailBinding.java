/*
 * Abstract data binding for the dialog_goods_detail layout. It holds the dialog, the goods detail
 * response and the current goods item, along with the close, share, favorite and next buttons, the
 * page indicator and the pager. Subclasses implement the three setters, and the getters here
 * return the m-prefixed fields.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import jp.co.zenvanex.skycompass.api.GetFestivalGoodsDetailResponse;
import jp.co.zenvanex.skycompass.widget.GoodsPageIndicatorView;

import app.festival.FestivalGoodsItem;
import app.festival.GoodsDetailDialog;

public abstract class GoodsDetailBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public GoodsDetailDialog mGoodsPage;
    public GetFestivalGoodsDetailResponse mGoodsDetail;
    public FestivalGoodsItem mGoodsPageIndex;
    public final AppCompatImageView closeButton;
    public final AppCompatImageView shareButton;
    public final AppCompatImageView favoriteButton;
    public final GoodsPageIndicatorView pageIndicator;
    public final ViewPager pager;
    public final AppCompatImageView nextButton;

    static {
        DEFAULT_VALUE = 0;
    }

    public GoodsDetailBinding(Object _bindingComponent, View _root, AppCompatImageView closeButton, AppCompatImageView shareButton, AppCompatImageView favoriteButton, GoodsPageIndicatorView pageIndicator, ViewPager pager, AppCompatImageView nextButton) {
        // One observable field slot is reserved for the concrete binding's expressions.
        super(_bindingComponent, _root, 1);
        this.closeButton = closeButton;
        this.shareButton = shareButton;
        this.favoriteButton = favoriteButton;
        this.pageIndicator = pageIndicator;
        this.pager = pager;
        this.nextButton = nextButton;
    }

    public abstract void setGoodsPage(GoodsDetailDialog goodsPage);

    public abstract void setGoodsPageIndex(FestivalGoodsItem goodsPageIndex);

    public abstract void setGoodsDetail(GetFestivalGoodsDetailResponse goodsDetail);

    /**
     * Null until a value is assigned to mGoodsDetail.
     */
    public GetFestivalGoodsDetailResponse getGoodsDetail() {
        return mGoodsDetail;
    }

  public static GoodsDetailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    // Inflates with no binding component; attachToRoot decides whether the new view is added to
    // root right away.
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.dialog_goods_detail, root, attachToRoot, null);
  }

  public GoodsDetailDialog getGoodsPage() {
    return mGoodsPage;
  }

  public FestivalGoodsItem getGoodsPageIndex() {
    return mGoodsPageIndex;
  }
}
