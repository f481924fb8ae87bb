/*
 * Draws a camera overlay in three steps: it fills the whole view with a background color, clears a
 * rectangle to full transparency, and strokes a border around that rectangle. The rectangle comes
 * from setAuthSize, and nothing is drawn until one has been set.
 */
package jp.co.zenvanex.skycompass.checkin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import jp.co.zenvanex.skycompass.R;

/**
 * カメラ画面で、読み取り位置を示す背景を描画するView。
 */
public class AuthBackgroundView extends View {

    public final Paint clearPaint = new Paint();
    public final Paint backgroundPaint = new Paint();
    public final Paint borderPaint = new Paint();
    /**
     * CLEAR mode erases the pixels under the shape instead of painting over them, which is what
     * cuts the hole in the background.
     */
    public final PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public Rect frameRect;

    public AuthBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 認識枠のRect情報を公開するgetter
     */
    public Rect getFrameRect() {
        return frameRect;
    }

    /**
     * 認識枠以外を背景色で塗り、認識枠を透明に抜いて枠線を描画する。
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no frame set, nothing is drawn at all, not even the background.
        if (frameRect == null) {
            return;
        }

        // 全体を背景色で塗りつぶす
        Paint paint = backgroundPaint;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.media_check_in_background));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        // 認識枠だけ透明に抜く
        paint = clearPaint;
        paint.setColor(Color.TRANSPARENT);
        paint.setXfermode(clearXfermode);
        canvas.drawRect(frameRect.left, frameRect.top, frameRect.right, frameRect.bottom, paint);

        // 認識枠の枠線を描画する
        paint = borderPaint;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_blue));
        // A stroke is centered on the rectangle's edges, so half the border width lies inside the
        // cleared area and half lies over the background.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.media_check_in_camera_boarder));
        canvas.drawRect(frameRect.left, frameRect.top, frameRect.right, frameRect.bottom, paint);
    }

    /**
     * 画面上の認識枠のサイズを設定する
     */
    public void setAuthSize(Rect frameRect) {
        this.frameRect = frameRect;
        invalidate();
    }

}
