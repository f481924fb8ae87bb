/*
 * Draws the localized completed label as a drawable, in blue when the completed flag is set and in
 * another colour resource otherwise. The text is placed near the canvas centre and shifted left
 * and up by one large margin. The constructor configures the paint once. Each draw reapplies the
 * colour and scales the paint's alpha by the drawable's own alpha.
 */
package app.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import jp.co.zenvanex.skycompass.R;

import compat.ColorResolver;

public final class CompletedBadgeDrawable extends Drawable {
    public final Context context;
    public final Paint paint;
    public boolean completed = false;
    /**
     * The drawable's alpha, from 0 to 255, is kept separately because draw resets the paint
     * colour, and setting a colour also resets the paint's alpha.
     */
    private int alpha = 255;

    public CompletedBadgeDrawable(Context context, boolean completed) {
        this.context = context;
        float textSize = context.getResources().getDimension(R.dimen.font_size_l);
        Paint paint = new Paint();
        this.paint = paint;
        Typeface typeface = Typeface.DEFAULT;
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        // With left alignment, the x passed to drawText is the text's left edge, and y
        // is its baseline.
        paint.setTextAlign(Paint.Align.LEFT);
        this.completed = completed;
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        Paint paint = this.paint;
        int colorRes = R.color.black_1_30;
        Context context = this.context;
        if (this.completed) {
            colorRes = R.color.color_blue;
        }
        paint.setColor(ColorResolver.getColor(context, colorRes));
        // setColor on the line above replaced the paint's alpha with the colour's own, so the
        // stored drawable alpha is multiplied in here. Example: colour alpha 255 and drawable
        // alpha 128 give 255 * 128 / 255 = 128.
        paint.setAlpha(paint.getAlpha() * this.alpha / 255);
        String string = context.getString(R.string.label_completed);
        Rect rect = new Rect();
        // Measures the text's bounding box so its width and height can be used for centring.
        paint.getTextBounds(string, 0, string.length(), rect);
        // Each axis subtracts half the spare space, then subtracts the large margin, with integer
        // division and truncation. Example: a 400 px wide canvas, 120 px text and a 16 px margin
        // give x = 140 - 16 = 124. A 200 px tall canvas with 40 px text gives baseline y = 80 - 16
        // = 64.
        canvas.drawText(string, ((canvas.getWidth() - rect.width()) / 2) - ((int) context.getResources().getDimension(R.dimen.margin_l)), ((canvas.getHeight() - rect.height()) / 2) - ((int) context.getResources().getDimension(R.dimen.margin_l)), paint);
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, which tells the framework the drawable may contain partly
        // transparent pixels.
        return -3;
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
        // Stored and applied to the paint's alpha on the next draw.
        this.alpha = alpha;
        this.paint.setAlpha(alpha);
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
}
