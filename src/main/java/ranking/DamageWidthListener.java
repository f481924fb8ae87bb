/*
 * Sets a ranking item's damage text to half the screen width after the first global layout, e.g.
 * 540 px on a 1080 px screen. It detaches itself first, so it runs once even when no screen size
 * is available and the width is left unset.
 */
package ranking;

import android.content.Context;
import android.util.Size;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import app.dialog.ScreenSizes;

import jp.co.zenvanex.skycompass.R;

public final class DamageWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ImageViewHolder holder;
    public final Context context;

    public DamageWidthListener(ImageViewHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public final void onGlobalLayout() {
        holder.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        Size screenSize = ScreenSizes.INSTANCE.getScreenSize(this.context);
        if (screenSize == null) {
            return;
        }

        ((TextView) holder.view.findViewById(R.id.damage)).setWidth(screenSize.getWidth() / 2);
    }
}
