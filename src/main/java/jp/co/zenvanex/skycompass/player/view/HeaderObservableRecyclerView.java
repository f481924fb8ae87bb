/*
 * A RecyclerView that lets header buttons keep their own touches and reports its vertical scroll
 * position to observable-scroll callbacks. onTouchEvent asks the screen stored in buttonDetector
 * whether the touch falls on one of its buttons, and if it does, the list leaves the event
 * unhandled. After each scroll, onScrolled recomputes the offset, stores it and passes it to the
 * callbacks.
 */
package jp.co.zenvanex.skycompass.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.view.c1_2;

import androidx.recyclerview.widget.RecyclerView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;

import app.festival.BackgroundRequestCall;

import jp.co.zenvanex.skycompass.player.activity.detail.AlbumDetailActivity;
import jp.co.zenvanex.skycompass.player.activity.detail.PlaylistDetailActivity;
import jp.co.zenvanex.skycompass.player.activity.playlist.PlaylistEditActivity;

public class HeaderObservableRecyclerView
    extends
        RecyclerView {
    /**
     * Must be a BackgroundRequestCall whose kind and argument match one of the screens below, or
     * the casts in onTouchEvent throw ClassCastException.
     */
    public ButtonDetector buttonDetector;

    // The observable-scroll part of the list (the library's ObservableRecyclerView is built on
    // the support RecyclerView): the scrolled distance, told to the callbacks.
    private ObservableScrollViewCallbacks scrollCallbacks;
    private int currentScrollY;

    public HeaderObservableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // ボタン上のタッチはリストでは処理しない
    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        if (buttonDetector != null) {
            boolean detected = false;
            // Kind 6 means an album detail screen, kind 7 a playlist detail screen, and any other
            // kind the playlist edit screen.
            switch (((BackgroundRequestCall) buttonDetector).getKind()) {
                case 6: {
                    final AlbumDetailActivity activity = (AlbumDetailActivity) ((BackgroundRequestCall) buttonDetector).getArg();
                    // The play, favorite and purchase buttons are checked in that order, stopping
                    // at the first call that returns true.
                    detected = (c1_2.P(activity, e, activity.binding.playButton)
                            || c1_2.P(activity, e, activity.binding.favoriteButton))
                            || c1_2.P(activity, e, activity.purchaseButton);
                    break;
                }
                case 7: {
                    final PlaylistDetailActivity activity = (PlaylistDetailActivity) ((BackgroundRequestCall) buttonDetector).getArg();
                    detected = c1_2.P(activity, e, activity.binding.getPlayButtonContainer());
                    break;
                }
                default: {
                    final PlaylistEditActivity activity = (PlaylistEditActivity) ((BackgroundRequestCall) buttonDetector).getArg();
                    // The edit header's jacket button and name field take their own touches.
                    detected = (activity.isTouchInsideView(activity.binding.changeJacket, e)
                            || activity.isTouchInsideView(activity.binding.playlistName, e));
                    break;
                }
            }
            if (detected) {
                // Returning false means the list does not consume the event, so the touch is not
                // handled as a list scroll.
                return false;
            }
        }
        return super.onTouchEvent(e);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        this.scrollCallbacks = callbacks;
    }

    public int getCurrentScrollY() {
        return currentScrollY;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // The position is taken from computeVerticalScrollOffset instead of being added up from
        // dy.
        currentScrollY = computeVerticalScrollOffset();
        if (scrollCallbacks != null) {
            // firstScroll is always false here, and dragging is true only while the scroll state
            // is SCROLL_STATE_DRAGGING.
            scrollCallbacks.onScrollChanged(currentScrollY, false, getScrollState() == SCROLL_STATE_DRAGGING);
        }
    }

    public void setButtonDetector(final ButtonDetector buttonDetector) {
        this.buttonDetector = buttonDetector;
    }

    public interface ButtonDetector {}
}
