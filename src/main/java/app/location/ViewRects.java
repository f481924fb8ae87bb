/*
 * Computes three centred rectangles with the ratioPoint aspect: cameraRect in the screen,
 * posterRect in the view, and previewRect in a copy of the view scaled to 600 px wide. Each width
 * comes from clampWidth and each height is width times ratioHeight/ratioWidth. getPaddedRect grows
 * cameraRect on all sides.
 */
package app.location;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import jp.co.zenvanex.skycompass.R;

public final class ViewRects {
    public final Rect cameraRect;
    public final Context context;
    public final Rect posterRect;
    public final Rect previewRect;

    public ViewRects(Context context, Point screenPoint, Point viewPoint, Point ratioPoint) {
        this.context = context;
        int screenWidth = screenPoint.x;
        int screenHeight = screenPoint.y;
        int viewWidth = viewPoint.x;
        int viewHeight = viewPoint.y;
        int ratioWidth = ratioPoint.x;
        int ratioHeight = ratioPoint.y;
        int cameraWidth = clampWidth(screenWidth);
        // Example: screen width 1080 gives width 648 if the dimen is larger; ratio (3, 4) then
        // gives height 864.
        int cameraHeight = (int) ((float) ratioHeight / ratioWidth * cameraWidth);
        Rect rect = new Rect(0, 0, cameraWidth, cameraHeight);
        // Centres the rect on the screen; a rect taller than the screen gets a negative top.
        rect.offsetTo((screenWidth - cameraWidth) / 2, (screenHeight - cameraHeight) / 2);
        this.cameraRect = rect;
        int posterWidth = clampWidth(viewWidth);
        int posterHeight = (int) ((float) ratioHeight / ratioWidth * posterWidth);
        Rect rect2 = new Rect(0, 0, posterWidth, posterHeight);
        rect2.offsetTo((viewWidth - posterWidth) / 2, (viewHeight - posterHeight) / 2);
        this.posterRect = rect2;
        int previewBase = 600;
        int previewWidth = clampWidth(600);
        int previewHeight = (int) ((float) ratioHeight / ratioWidth * previewWidth);
        Rect rect3 = new Rect(0, 0, previewWidth, previewHeight);
        // The preview space is the view scaled to 600 px wide, so its height is
        // viewHeight*600/viewWidth; a 1080x1920 view gives 1066.
        rect3.offsetTo((previewBase - previewWidth) / 2, (((int) (viewHeight * ((float) 600 / viewWidth))) - previewHeight) / 2);
        this.previewRect = rect3;
    }

    public final int clampWidth(int width) {
        // Takes 60% of the width, truncated, capped by the check_in_auth_min_view_width dimension
        // in pixels; e.g. 1080 gives 648 unless that dimension is smaller.
        return (int) Math.min((int) (width * 0.6f), this.context.getResources().getDimension(R.dimen.check_in_auth_min_view_width));
    }

    /**
     * A negative padding shrinks the rect instead of growing it.
     */
    public final Rect getPaddedRect(int padding) {
        return new Rect(this.cameraRect.left - padding, this.cameraRect.top - padding, this.cameraRect.right + padding, this.cameraRect.bottom + padding);
    }
}
