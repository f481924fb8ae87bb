/*
 * Abstract data binding for a live stream info screen. It holds the back button, a RecyclerView
 * and four text views, plus the LiveStreamViewModel2 in mLiveStream that getLiveStream returns;
 * subclasses supply setLiveStream and the rebind logic.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.zenvanex.skycompass.livestream.LiveStreamViewModel2;

public abstract class LiveStreamInfoBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public LiveStreamViewModel2 mLiveStream;
    public final ImageButton backButton;
    public final RecyclerView recycler;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView statusText;
    public final TextView timeText;

    static {
        DEFAULT_VALUE = 0;
    }

    public LiveStreamInfoBinding(Object _bindingComponent, View _root, ImageButton backButton, RecyclerView recycler, TextView titleText, TextView subtitleText, TextView statusText, TextView timeText) {
        // Four observable field slots are reserved for the concrete binding.
        super(_bindingComponent, _root, 4);
        this.backButton = backButton;
        this.recycler = recycler;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
        this.timeText = timeText;
    }

    public abstract void setLiveStream(LiveStreamViewModel2 liveStream);

  /**
   * Null until a value is assigned to mLiveStream.
   */
  public LiveStreamViewModel2 getLiveStream() {
    return mLiveStream;
  }
}
