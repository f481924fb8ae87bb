package app.databinding;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import t1.k_2;

/**
 * Abstract base pairing a TabLayout with a ViewPager, both fixed once constructed.
 */
public abstract class TabPagerBinding extends k_2 {
    public final TabLayout tabLayout;
    public final ViewPager tabs;

    public TabPagerBinding(Object obj, View view, TabLayout tabLayout2, ViewPager viewPager) {
        super(view, 0, obj);
        this.tabLayout = tabLayout2;
        this.tabs = viewPager;
    }
}
