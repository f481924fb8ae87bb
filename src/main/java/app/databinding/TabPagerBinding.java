/*
 * Abstract data binding that pairs a TabLayout with a ViewPager and observes no fields, holding
 * only the two views.
 */
package app.databinding;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import androidx.databinding.ViewDataBinding;

public abstract class TabPagerBinding extends ViewDataBinding {
    public final TabLayout tabLayout;
    public final ViewPager tabs;

    public TabPagerBinding(Object obj, View view, TabLayout tabLayout2, ViewPager viewPager) {
        super(obj, view, 0);
        this.tabLayout = tabLayout2;
        this.tabs = viewPager;
    }
}
