/*
 * Tracks touch pointers by integer id with their offsets, the last X/Y position and an active
 * flag, alongside the callback that moves the custom view.
 */
package jp.co.zenvanex.skycompass.alravio.customview;

import java.util.HashMap;

import app.ui.DispatchingListener;

public final class PointerTracker {

    public final class TrackedPoint {
        public TrackedPoint(float x, float y) {
            offsetX = x;
            offsetY = y;
        }

        public float offsetX;
        public float offsetY;
    }

    public interface TouchCallback {
        void moveCustomView(PointerTracker tracker);
    }

    public final HashMap<Integer,TrackedPoint> pointers = new HashMap<Integer, TrackedPoint>();
    public float lastX = 0f;
    public float lastY = 0f;
    final public TouchCallback callback;
    public boolean active;

    public PointerTracker(final DispatchingListener callback) {
        this.callback = callback;
        // Seeds pointer id 0 with a zero offset so that entry is present from construction.
        this.pointers.put(0, new TrackedPoint(0, 0));
    }
}
