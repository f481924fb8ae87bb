/*
 * Abstract base binding for the layout inflated by inflate. It keeps nine views (root and
 * container layouts, a close button, two FestivalMenuView menus, a footer, a divider, a
 * description text and a ViewPager2), all passed in by the subclass constructor. Alongside them
 * sit a goods response and a sold-out flag, paired with abstract setters for subclasses to
 * implement.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.databinding.ViewDataBinding;
import jp.co.zenvanex.skycompass.api.GetFestivalGoodsResponse;
import jp.co.zenvanex.skycompass.festival.FestivalMenuView;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

public abstract class FestivalGoodsBase extends ViewDataBinding {

    public static final int sparseIdsCount;

    static {
        sparseIdsCount = 0;
    }

    public FestivalGoodsBase(
        Object bindingComponent,
        View root,
        ConstraintLayout rootLayout,
        ImageButton closeButton,
        FestivalMenuView menuLeft,
        ConstraintLayout containerLayout,
        FestivalMenuView menuRight,
        ConstraintLayout footerLayout,
        View divider,
        CustomFontTextView descriptionView,
        ViewPager2 pager
    ) {
        // The third argument tells ViewDataBinding that this binding tracks zero observable local
        // fields.
        super(bindingComponent, root, 0);
        // Each view is stored once here and never reassigned, because every view field is final.
        this.rootLayout = rootLayout;
        this.closeButton = closeButton;
        this.menuLeft = menuLeft;
        this.containerLayout = containerLayout;
        this.menuRight = menuRight;
        this.footerLayout = footerLayout;
        this.divider = divider;
        this.descriptionView = descriptionView;
        this.pager = pager;
    }

    public final ConstraintLayout rootLayout;

    public final ImageButton closeButton;

    public final FestivalMenuView menuLeft;

    public final ConstraintLayout containerLayout;

    public final FestivalMenuView menuRight;

    public final ConstraintLayout footerLayout;

    public final View divider;

    public final CustomFontTextView descriptionView;

    public final ViewPager2 pager;

    /**
     * getGoods returns this field as is. It stays null until something assigns it.
     */
    public GetFestivalGoodsResponse.GoodsCyStoreResponse goodsResponse;

    /**
     * Defaults to false until assigned.
     */
    public boolean isSoldOut;

    public abstract void setGoods(GetFestivalGoodsResponse.GoodsCyStoreResponse value);

    public abstract void setSoldOut(boolean value);

  public static FestivalGoodsBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    // Inflates activity_festival_content and passes null as the binding component.
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.activity_festival_content, root, attachToRoot, null);
  }

  public GetFestivalGoodsResponse.GoodsCyStoreResponse getGoods() {
    return goodsResponse;
  }
}
