/*
 * Abstract data-binding base for a paging layout. It keeps the previous and next buttons, a page
 * indicator view and a ViewPager2, plus a current-page int and a LiveData page source that are set
 * through two abstract setters.
 */
package app.databinding;

import android.view.View;


public abstract class PagerIndicatorBinding extends androidx.databinding.ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public int mCurrentPage;
    public androidx.lifecycle.LiveData<java.lang.Integer> mPageSource;
    public final android.widget.Button previousButton;
    public final android.widget.Button nextButton;
    public final jp.co.zenvanex.skycompass.widget.PageIndicatorView indicatorView;
    public final androidx.viewpager2.widget.ViewPager2 pager;

    static {
        DEFAULT_VALUE = 0;
    }

    public PagerIndicatorBinding(final Object _bindingComponent, final View _root,
            final android.widget.Button previousButton,
            final android.widget.Button nextButton,
            final jp.co.zenvanex.skycompass.widget.PageIndicatorView indicatorView,
            final androidx.viewpager2.widget.ViewPager2 pager) {
        // Reserves one local field slot, the number of observable values the binding can register,
        // where the other bases in this package pass zero.
        super(_bindingComponent, _root, 1);
        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.indicatorView = indicatorView;
        this.pager = pager;
    }

    public abstract void setPageSource(androidx.lifecycle.LiveData<java.lang.Integer> pageSource);

    public abstract void setCurrentPage(int currentPage);
}
