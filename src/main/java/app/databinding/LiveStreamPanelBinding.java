/*
 * Holds the views of a live stream panel: three linear layouts, an asset image, a title and an
 * action button, with the first layout serving as the root returned by getRoot.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.zenvanex.skycompass.widget.AssetImageView;

import androidx.viewbinding.ViewBinding;

public final class LiveStreamPanelBinding implements ViewBinding {
    public final int variant;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final LinearLayout thirdLayout;
    public final AssetImageView assetImage;
    public final TextView titleText;
    public final ImageButton actionButton;

    public LiveStreamPanelBinding(LinearLayout rootView,
            LinearLayout secondLayout, LinearLayout thirdLayout,
            AssetImageView assetImage, TextView titleText,
            ImageButton actionButton, int variant) {
        this.variant = variant;
        // The constructor's rootView parameter becomes firstLayout.
        this.firstLayout = rootView;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.assetImage = assetImage;
        this.titleText = titleText;
        this.actionButton = actionButton;
    }

    @Override
    public final View getRoot() {
        int variant = this.variant;
        LinearLayout firstLayout = this.firstLayout;
        // The switch has only a default branch, so every variant value returns firstLayout.
        switch (variant) {
            default:
                return firstLayout;
        }
    }
}
