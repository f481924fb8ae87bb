package jp.co.zenvanex.skycompass.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.view.c1_2;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

import app.festival.BackgroundRequestCall;

import jp.co.zenvanex.skycompass.player.activity.detail.AlbumDetailActivity;
import jp.co.zenvanex.skycompass.player.activity.detail.PlaylistDetailActivity;
import jp.co.zenvanex.skycompass.player.activity.playlist.PlaylistEditActivity;

public class HeaderObservableRecyclerView
    extends
        ObservableRecyclerView {
    /**
     * While this is null, every touch goes to the list.
     */
    public ButtonDetector buttonDetector;

    public HeaderObservableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // ボタン上のタッチはリストでは処理しない
    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        if (buttonDetector != null) {
            boolean detected = false;
            // The detector must be a BackgroundRequestCall whose type selects the owner: 6 is
            // AlbumDetailActivity, 7 is PlaylistDetailActivity, and any other value is
            // PlaylistEditActivity. An owner of another class throws ClassCastException.
            switch (((BackgroundRequestCall) buttonDetector).type) {
                case 6: {
                    final AlbumDetailActivity activity = (AlbumDetailActivity) ((BackgroundRequestCall) buttonDetector).owner;
                    detected = (c1_2.P(activity, e, activity.binding.playButton)
                            || c1_2.P(activity, e, activity.binding.shuffleButton))
                            || c1_2.P(activity, e, activity.purchaseButton);
                    break;
                }
                case 7: {
                    final PlaylistDetailActivity activity = (PlaylistDetailActivity) ((BackgroundRequestCall) buttonDetector).owner;
                    detected = c1_2.P(activity, e, (FrameLayout) activity.binding.playButtonContainer);
                    break;
                }
                default: {
                    final PlaylistEditActivity activity = (PlaylistEditActivity) ((BackgroundRequestCall) buttonDetector).owner;
                    detected = (activity.isTouchInsideView(activity.binding.saveButton, e)
                            || activity.isTouchInsideView(activity.binding.cancelButton, e));
                    break;
                }
            }
            if (detected) {
                // Returning false leaves the event unhandled by the list, so a touch on a button
                // does not scroll it.
                return false;
            }
        }
        return super.onTouchEvent(e);
    }

    public void setButtonDetector(final ButtonDetector buttonDetector) {
        this.buttonDetector = buttonDetector;
    }

    public interface ButtonDetector {}
}
