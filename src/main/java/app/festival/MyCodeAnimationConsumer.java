/*
 * Runs on each tick of an Rx Long stream and animates MyCodeActivity's footprint images. Each tick
 * flips every footprint's visibility, and if all then share one visibility, only the first is
 * shown. Footprints that end up visible have their AnimationDrawable started and the others
 * stopped. Starting from all visible, the first tick leaves only the first shown, and later ticks
 * move the shown footprint back and forth.
 */
package app.festival;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import kotlin.collections.CollectionsKt;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;

import jp.co.zenvanex.skycompass.festival.MyCodeActivity;

public final class MyCodeAnimationConsumer<T> implements Consumer<Long> {
    public final MyCodeActivity activity;

    public MyCodeAnimationConsumer(MyCodeActivity myCodeActivity) {
        this.activity = myCodeActivity;
    }

    @Override
    public final void accept(Long l) {
        // The tick count is not used; only the fact that a tick arrived matters.
        l.longValue();
        ArrayList<ImageView> footprintViews = this.activity.getFootprintViews();
        // Toggle every footprint between visible and invisible.
        for (ImageView view : footprintViews) {
            int visibility = View.INVISIBLE;
            if (view.getVisibility() != View.VISIBLE) {
                visibility = View.VISIBLE;
            }
            view.setVisibility(visibility);
        }
        // Keeps one view per distinct visibility value, so the size of distinctViews counts how
        // many visibility states remain.
        HashSet<Integer> visibilities = new HashSet<>();
        ArrayList<ImageView> distinctViews = new ArrayList<>();
        for (ImageView view : footprintViews) {
            if (visibilities.add(view.getVisibility())) {
                distinctViews.add(view);
            }
        }
        // When all footprints share one visibility, show only the first one.
        ArrayList<ImageView> sameVisibilityViews;
        // Example: two footprints both VISIBLE flip to both INVISIBLE, distinctViews has size 1,
        // and the result is VISIBLE, INVISIBLE; the next tick flips that to INVISIBLE, VISIBLE,
        // which has size 2 and is kept. An empty list gives size 0 and is left alone.
        if (distinctViews.size() == 1) {
            sameVisibilityViews = footprintViews;
        } else {
            sameVisibilityViews = null;
        }
        if (sameVisibilityViews != null) {
            for (ImageView view : sameVisibilityViews) {
                view.setVisibility(View.INVISIBLE);
            }
            // The list is non-empty here, because distinctViews holds one of its views.
            ImageView first = (ImageView) CollectionsKt.firstOrNull(sameVisibilityViews);
            if (first != null) {
                first.setVisibility(View.VISIBLE);
            }
        }
        for (ImageView view : footprintViews) {
            if (view.getVisibility() == View.VISIBLE) {
                Drawable drawable = view.getDrawable();
                // Footprints whose drawable is not an AnimationDrawable only change visibility.
                AnimationDrawable animation = drawable instanceof AnimationDrawable ? (AnimationDrawable) drawable : null;
                if (animation != null) {
                    animation.start();
                }
                continue;
            }
            Drawable drawable = view.getDrawable();
            AnimationDrawable animation = drawable instanceof AnimationDrawable ? (AnimationDrawable) drawable : null;
            if (animation != null) {
                animation.stop();
            }
        }
    }
}
