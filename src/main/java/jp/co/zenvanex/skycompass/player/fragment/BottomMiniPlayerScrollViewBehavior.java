/*
 * Keeps the scrolling content clear of the mini player. Besides the app bar, the behavior also
 * watches the mini player container, and when that view changes it sets the content's bottom
 * margin to the mini player's height.
 */
package jp.co.zenvanex.skycompass.player.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import jp.co.zenvanex.skycompass.R;

/**
 * 『ミニプレーヤー付きコンテンツビュー』のScrollViewBehavior。
 *
 * 『ミニプレーヤー』が『コンテンツビュー』に被らないように、『コンテンツビュー』の下マージンを調整する
 */
public class BottomMiniPlayerScrollViewBehavior extends AppBarLayout.ScrollingViewBehavior {

    public BottomMiniPlayerScrollViewBehavior() {
        super();
    }

    public BottomMiniPlayerScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Adds the mini player container as a dependency on top of whatever the scrolling behavior
        // already tracks.
        return super.layoutDependsOn(parent, child, dependency)
                || dependency.getId() == R.id.mini_player_container;
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent,
                                                View child, View dependency) {
        if (dependency.getId() == R.id.mini_player_container) {
            ViewGroup.MarginLayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            // Left, top and right margins are set to 0, which replaces any other margins on the
            // child; for example, a 56 px mini player gives a 56 px bottom margin.
            layoutParams.setMargins(0, 0, 0, dependency.getHeight());
            child.setLayoutParams(layoutParams);
            // Returning true tells CoordinatorLayout that the child's layout changed.
            return true;
        } else {
            return super.onDependentViewChanged(parent, child, dependency);
        }
    }
}
