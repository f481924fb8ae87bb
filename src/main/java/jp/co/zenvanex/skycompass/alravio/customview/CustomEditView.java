/*
 * Overlay frame that turns raw touches into edit callbacks for the object beneath it.
 * setSelectView copies the object's size, position, pivot and scale, and it must run before
 * touches arrive so that mScale matches the object. One finger moves the object once its summed
 * travel passes the touch slop, and each later move is passed through pointerTracker divided by
 * mScale. A second finger hands control to pinchDetector, which reports the span ratio between
 * moves. On lift, a drag reports onDragEnded with this frame's position, and a gesture with
 * neither a drag nor a pinch reports onTap.
 */
package jp.co.zenvanex.skycompass.alravio.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.festival.barcode.CallbackDispatcher;
import app.ui.DispatchingListener;
import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.ranges.RangesKt;

/**
 * The frame laid over the selected object. Dragging moves it, pinching scales it, and a tap
 * confirms; the listener moves and scales the object to match.
 */
public class CustomEditView extends FrameLayout {
    public interface CustomEditListener {
        void onScaleChanged(float updatedScale);

        void onPositionChanged(float x, float y);

        void onDragMoved();

        void onDragEnded(float x, float y);

        void onTap();
    }

    /** Scales outside this range are not applied. */
    public static final ClosedFloatingPointRange<Float> scaleLimits = RangesKt.rangeTo(0.5f, 3.0f);

    /**
     * Copied from the selected view's scaleX in setSelectView; drag deltas are divided by it.
     */
    public float mScale = 1f;
    public CustomEditListener listener;
    private final PinchZoomDetector pinchDetector = new PinchZoomDetector(new CallbackDispatcher(this, 0));
    private final PointerTracker pointerTracker = new PointerTracker(new DispatchingListener(this, 0));
    private final int touchSlop;
    private float lastRawX;
    private float lastRawY;
    private float totalMove;
    private boolean dragging;

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Device-scaled distance a finger must travel before a press counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public float getScale() {
        return mScale;
    }

    /** Puts the frame exactly over view: same size, position, pivot and scale. */
    public void setSelectView(View view) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = view.getWidth();
        params.height = view.getHeight();
        setLayoutParams(params);
        setX(view.getX());
        setY(view.getY());
        setPivotX(view.getPivotX());
        setPivotY(view.getPivotY());
        mScale = view.getScaleX();
        setScaleX(mScale);
        setScaleY(mScale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts from the press point with no travel, no drag, and
                // single-finger tracking switched on.
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                totalMove = 0f;
                dragging = false;
                pointerTracker.active = true;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch, so a third finger does not reset the
                // span; starting a pinch switches off both dragging and the later tap.
                if (event.getPointerCount() == 2) {
                    // focusY holds the previous finger span and focusX the current one, so the
                    // scale listener multiplies by their ratio.
                    pinchDetector.focusY = PinchZoomDetector.pointerSpan(event);
                    pinchDetector.inProgress = true;
                    pointerTracker.active = false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pinchDetector.inProgress && event.getPointerCount() >= 2) {
                    pinchDetector.focusX = PinchZoomDetector.pointerSpan(event);
                    // Skips the callback while the previous span is zero, since a ratio against it
                    // would mean nothing.
                    if (pinchDetector.focusY > 0f) {
                        pinchDetector.listener.onScaleChanged(pinchDetector);
                    }
                    // The current span becomes the previous one, so each callback carries only the
                    // change since the last move: spans of 100, then 120, then 132 give ratios of
                    // 1.2 and 1.1.
                    pinchDetector.focusY = pinchDetector.focusX;
                } else if (pointerTracker.active) {
                    // Raw screen coordinates are used because this frame itself moves under the
                    // finger, which would skew view-relative deltas.
                    float dx = event.getRawX() - lastRawX;
                    float dy = event.getRawY() - lastRawY;
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    // Travel is summed as |dx| + |dy|. With a slop of 8, moves of (3, 4) then (2,
                    // 0) reach 9 and start the drag, and only the second move is forwarded, so the
                    // first 7 pixels never move the object.
                    totalMove += Math.abs(dx) + Math.abs(dy);
                    if (!dragging && totalMove > touchSlop) {
                        dragging = true;
                        if (listener != null) {
                            listener.onDragMoved();
                        }
                    }
                    if (dragging) {
                        // The tracker holds the move in unscaled units; the callback multiplies
                        // by the scale again.
                        pointerTracker.lastX = dx / mScale;
                        pointerTracker.lastY = dy / mScale;
                        pointerTracker.callback.moveCustomView(pointerTracker);
                    }
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the pinch; single-finger tracking stays off, so the
                // remaining finger neither drags nor taps.
                pinchDetector.inProgress = false;
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    if (dragging) {
                        listener.onDragEnded(getX(), getY());
                    } else if (pointerTracker.active) {
                        listener.onTap();
                    }
                }
                pointerTracker.active = false;
                pinchDetector.inProgress = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture clears its state without reporting a tap or a drag end.
                pointerTracker.active = false;
                pinchDetector.inProgress = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
