/*
 * Handles TabLayout selections for FestivalMenuView. The tab content root is marked selected only
 * while the first tab is chosen, and the chosen position goes to the view's selection callback
 * when one is set. Reselection and unselection do nothing.
 */
package app.festival;

import com.google.android.material.tabs.TabLayout;

import jp.co.zenvanex.skycompass.festival.FestivalMenuView;

import kotlin.jvm.functions.Function1;

public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final FestivalMenuView festivalMenuView;

    public TabSelectedListener(FestivalMenuView festivalMenuView) {
        this.festivalMenuView = festivalMenuView;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }
        int position = tab.getPosition();
        // The value read here is not used.
        int init = FestivalMenuView.INIT;
        FestivalMenuView festivalMenuView = this.festivalMenuView;
        // Position 0 selects the content root, and any other position deselects it.
        festivalMenuView.getBinding().tabContent.getRoot().setSelected(position == 0);
        Function1 callback = festivalMenuView.getOnSelectedListener();
        if (callback != null) {
            // The int is boxed to Integer because Function1 takes an object.
            callback.invoke(position);
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
