/*
 * Keeps pinch-zoom state (a progress flag, a focus point and a scale factor starting at 1.0) for
 * the scale listener, and measures the span between an event's first two pointers.
 */
package jp.co.zenvanex.skycompass.alravio.customview;

import android.view.MotionEvent;

import app.festival.barcode.CallbackDispatcher;

public final class PinchZoomDetector {
    public interface ScaleListener {
        void onScaleChanged(PinchZoomDetector detector);
    }

    public final ScaleListener listener;

    public PinchZoomDetector(final CallbackDispatcher listener) {
        this.listener = listener;
    }

    public boolean inProgress;

    public float focusX;
    public float focusY;

    public float scaleFactor = 1.0f;

    // 2本の指の間の距離
    public static float pointerSpan(final MotionEvent event) {
        // Reads only pointer indices 0 and 1, so the event needs at least two pointers; offsets of
        // 3 and 4 give a span of 5.
        final float x = event.getX(0) - event.getX(1);
        final float y = event.getY(0) - event.getY(1);

        return (float)Math.sqrt((y * y) + (x * x));
    }
}
