/*
 * Holds the views of a card layout that comes in two shapes, chosen by variant. The six-argument
 * constructor builds a RelativeLayout-rooted card with a caller-given variant. The five-argument
 * constructor builds a LinearLayout-rooted card and fixes variant at 1. getRoot switches on
 * variant to pick which stored view to return.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import jp.co.zenvanex.skycompass.widget.CustomFontTextView;
import androidx.viewbinding.ViewBinding;

public final class CardBinding implements ViewBinding {
    public final int variant;

    @NonNull
    @Override
    public final View getRoot() {
        // Variant 1 returns container, so container must then be a LinearLayout or the cast throws
        // ClassCastException. Variant 0 and any other value go to the title view instead.
        switch (variant) {
            case 0:
                return asRelativeLayout();
            case 1:
                return (LinearLayout) container;
            default:
                return asRelativeLayout();
        }
    }

    @NonNull
    public final RelativeLayout asRelativeLayout() {
        // Both branches cast title, so this works only when title is a RelativeLayout, which the
        // six-argument constructor's parameter type guarantees.
        switch (variant) {
            case 0:
                return (RelativeLayout) title;
            default:
                return (RelativeLayout) title;
        }
    }

    @NonNull
    public final ViewGroup container;

    @NonNull
    public final View title;

    @NonNull
    public final View first;

    @NonNull
    public final View subtitle;

    public CardBinding(@NonNull final RelativeLayout title, @NonNull final ViewGroup container, @NonNull final View first, @NonNull final View subtitle, @NonNull final ViewGroup container2, final int variant) {
        this.variant = variant;
        this.title = title;
        this.container = container;
        this.first = first;
        this.subtitle = subtitle;
    }

    public CardBinding(@NonNull final LinearLayout container, @NonNull final TextView title, @NonNull final LinearLayout first, @NonNull final TextView subtitle, @NonNull final CustomFontTextView customFontTextView) {
        this.variant = 1;
        this.container = container;
        this.title = title;
        this.first = first;
        this.subtitle = subtitle;
    }
}
