/*
 * Sets the vertical offset of a ranking row's damage text once, just before its first draw, when
 * its height is known. The top padding is a dimension resource minus half the text height. The
 * large variant is used when the row's type is 2. For example, a 48 px margin and a 30 px tall
 * text give 33 px of padding.
 */
package ranking;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.festival2.RankingAdapter;

import jp.co.zenvanex.skycompass.R;

public final class DamageTopMarginListener implements ViewTreeObserver.OnPreDrawListener {
    public final RankingAdapter.RankingData info;
    public final Context context;
    public final TextView textView;
    public DamageTopMarginListener(RankingAdapter.RankingData info, Context context, TextView textView) {
        this.info = info;
        this.context = context;
        this.textView = textView;
    }

    @Override
    public final boolean onPreDraw() {
        Resources resources;
        int marginId;
        if (this.info.getType() == 2) {
            resources = this.context.getResources();
            marginId = R.dimen.festival_ranking_list_item_damage_large_top_margin;
        } else {
            resources = this.context.getResources();
            marginId = R.dimen.festival_ranking_list_item_damage_top_margin;
        }
        int topSpace = resources.getDimensionPixelSize(marginId);
        int innerSpace = this.textView.getHeight() / 2;
        // New FrameLayout params keep the measured width and use -1 (MATCH_PARENT) for height,
        // which drops any earlier margins or gravity.
        this.textView.setLayoutParams(new FrameLayout.LayoutParams(this.textView.getWidth(), -1));
        this.textView.setPadding(0, topSpace - innerSpace, 0, 0);
        // Detaching makes this run once, and returning true lets the current draw go ahead.
        ViewTreeObserver observer = this.textView.getViewTreeObserver();
        if (observer != null) {
            observer.removeOnPreDrawListener(this);
        }
        return true;
    }
}
