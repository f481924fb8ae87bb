/*
 * Abstract data binding base for a tabbed pager screen. It holds a group, a tab layout and a view
 * pager, plus a page variable set through bindPage. The static inflate helper builds it from the
 * fragment_fes_goods layout.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.festival.FestivalGoodsFragment;
import androidx.databinding.ViewDataBinding;

public abstract class TabbedPagerBinding extends ViewDataBinding {

    public static final int INITIAL_VALUE;
    public FestivalGoodsFragment.ConnectionStatus mPage;
    public final Group group;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    static {
        INITIAL_VALUE = 0;
    }

    public TabbedPagerBinding(Object _bindingComponent, View _root
        , Group group, TabLayout tabLayout, ViewPager viewPager) {
        // 1 is the number of observable local fields reserved for the subclass.
        super(_bindingComponent, _root, 1);
        this.group = group;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
    public abstract void bindPage(FestivalGoodsFragment.ConnectionStatus Page);

  public static TabbedPagerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root.
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.fragment_fes_goods, root, attachToRoot, null);
  }
}
