/*
 * Binds a video player screen. setPlaying decides whether playButton and controlsIcon are shown,
 * and a click on playButton finishes the Activity given by setActivity. Bits 0x1 (activity), 0x2
 * (playing) and 0x4 (invalidateAll) mark pending work, and executeBindings acts on 0x2 and 0x4
 * only.
 */
package app.databinding;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import jp.co.zenvanex.skycompass.R;

import androidx.databinding.DataBindingComponent;
import app.databinding.callback.IndexedClickListener;

public final class VideoPlayerBinding extends PlayerBindingBase implements IndexedClickListener.IndexClickCallback {
    public static final SparseIntArray VIEW_ID_INDEXES = new SparseIntArray();
    public long dirtyFlags = 0xffffffffffffffffL;

    static {
        // videoView and imageView carry no binding expression and are found by id into slots 3 and
        // 4.
        VIEW_ID_INDEXES.put(R.id.videoView, 3);
        VIEW_ID_INDEXES.put(R.id.imageView, 4);
    }

    public final IndexedClickListener closeClickListener;

    public VideoPlayerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_ID_INDEXES));
    }

    private VideoPlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (Button) bindings[2], (ImageView) bindings[4], (ImageView) bindings[1],
                (PlayerView) bindings[3]);
        this.playButton.setTag(null);
        this.controlsIcon.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        // listeners
        closeClickListener = new IndexedClickListener(this, 1);
        // Runs after the listener is built, so the first rebind, on bit 0x4, can attach
        // closeClickListener to playButton.
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setActivity((Activity) variable);
        }
        else if (12 == variableId) {
            // The value for id 12 is unboxed into setPlaying's boolean parameter, so it must be a
            // non-null Boolean.
            setPlaying((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
        synchronized (this) {
            // No view depends on bit 0x1; the activity is read only when a click arrives.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public final void setPlaying(boolean playing) {
        this.playing = playing;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        requestRebind();
    }

    @Override
    public final void onIndexClick(int sourceId) {
        // The source id is ignored because only one listener exists, and nothing happens while no
        // activity is set.
        Activity activity = this.activity;
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        boolean playing = this.playing;
        long playingFlags = dirtyFlags & 0x6L;
        int overlayImageVisibilityPlayingViewVISIBLEViewGONE = 0;
        // Example: playing true leaves the visibility at VISIBLE (0), while playing false makes it
        // GONE; the button and the icon always take the same value.
        if (playingFlags != 0L) {
            if (playingFlags != 0L) {
                dirtyFlags |= playing ? 0x10L : 0x8L;
            }
            if (!playing) {
                overlayImageVisibilityPlayingViewVISIBLEViewGONE = View.GONE;
            }
        }
        if ((dirtyFlags & 0x4L) != 0L) {
            // Only invalidateAll sets 0x4, so the listener is attached once per full invalidation.
            this.playButton.setOnClickListener(closeClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0L) {
            this.playButton.setVisibility(overlayImageVisibilityPlayingViewVISIBLEViewGONE);
            this.controlsIcon.setVisibility(overlayImageVisibilityPlayingViewVISIBLEViewGONE);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * No observable fields are registered, so this never requests a rebind.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
