/*
 * Data binding for a live stream screen that maps eleven views and ties one layout's visibility to
 * the view model's stream status. A dirty-flag long records what changed: bit 1 when the observed
 * status LiveData emits, bit 4 when a new view model is set, and bit 8 on invalidateAll.
 * executeBindings reads and clears those bits under the lock, re-registers the status LiveData and
 * sets visibility from the current status. setVariable and setViewModel feed the view model in and
 * request the rebind that leads there.
 */
package app.databinding;

import androidx.lifecycle.LiveData;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import androidx.databinding.DataBindingComponent;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.livestream.LiveStampView;
import jp.co.zenvanex.skycompass.livestream.LiveStreamViewModel2;

public final class LiveStreamBinding2 extends LiveStreamBinding
{
    public static final SparseIntArray viewIdMap;

    public long mDirtyFlags = -1L;
    
    public LiveStreamBinding2(@NonNull final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // Eleven slots: indexes 0 and 1 are the two ConstraintLayouts, and 2 to 10 come from
        // viewIdMap.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 11, null, viewIdMap));
    }

    // Receives the views mapped from the layout.
    private LiveStreamBinding2(final DataBindingComponent dataBindingComponent, final View view, final Object[] bindings) {
        super(dataBindingComponent, view, (TextView) bindings[4], (FragmentContainerView) bindings[8],
                (ConstraintLayout) bindings[0], null, (ConstraintLayout) bindings[1], (LiveStampView) bindings[3],
                (TabLayout) bindings[7], (TextView) bindings[10], (ViewPager) bindings[6],
                (YouTubePlayerView) bindings[2]);
        this.headerLayout.setTag(null);
        this.contentLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }
    
    static {
        viewIdMap = new SparseIntArray();
        LiveStreamBinding2.viewIdMap.put(R.id.youtube_view, 2);
        LiveStreamBinding2.viewIdMap.put(R.id.stamp_view, 3);
        LiveStreamBinding2.viewIdMap.put(R.id.announcement_text, 4);
        LiveStreamBinding2.viewIdMap.put(R.id.live_streaming_view_pager_container, 5);
        LiveStreamBinding2.viewIdMap.put(R.id.view_pager_streaming, 6);
        LiveStreamBinding2.viewIdMap.put(R.id.tabs_streaming, 7);
        LiveStreamBinding2.viewIdMap.put(R.id.chat_input_widget, 8);
        LiveStreamBinding2.viewIdMap.put(R.id.img_good_night_Bee, 9);
        LiveStreamBinding2.viewIdMap.put(R.id.text_good_night_Bee, 10);
    }
    
    @Override
    public final void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            // The flags are copied and reset under the lock, so a change arriving during the pass
            // sets fresh bits for the next pass instead of being lost.
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final LiveStreamViewModel2 viewModel = this.mViewModel;
        // 0xD is bits 1, 4 and 8 together, so a status change, a new view model and invalidateAll
        // all recompute visibility.
        final long n2 = mDirtyFlags & 0xDL;
        int n = 0;
        if (n2 != 0L) {
            LiveStreamViewModel2.StreamStatus status = null;
            LiveData liveStreamStatus;
            if (viewModel != null) {
                liveStreamStatus = viewModel.getStreamStatus();
            }
            else {
                liveStreamStatus = null;
            }
            // Registers the LiveData in observer slot 0, replacing any earlier one; its changes
            // come back through onFieldChange with n equal to 0. A null view model registers null,
            // which drops the observer.
            this.updateLiveDataRegistration(0, liveStreamStatus);
            if (liveStreamStatus != null) {
                status = (LiveStreamViewModel2.StreamStatus) liveStreamStatus.getValue();
            }
            // A null view model or a null value yields false, so the layout then stays visible.
            final boolean b = (status == LiveStreamViewModel2.StreamStatus.OPEN);
            if (n2 != 0L) {
                mDirtyFlags |= b ? 32L : 16L;
            }
            // The layout is hidden while the stream is open.
            if (b) {
                // 4 is View.INVISIBLE. Otherwise n stays 0, which is View.VISIBLE; so status OPEN
                // gives 4 and any other status gives 0.
                n = 4;
            }
        }
        if ((mDirtyFlags & 0xDL) != 0x0L) {
            this.contentLayout.setVisibility(n);
        }
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        this.requestRebind();
    }
    
    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        boolean changed = false;
        // Only observer slot 0, the stream status, is tracked. Only field id 0 marks bit 1 dirty
        // and reports a change.
        if (n != 0) {
            return false;
        }
        if (n2 == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }
    
    @Override
    public final boolean setVariable(final int n, @Nullable final Object o) {
        // Id 89 stores the value directly without marking anything dirty. Id 86 goes through
        // setViewModel, and any other id is rejected with false.
        if (89 == n) {
            this.mPendingRefresh = (Boolean) o;
        }
        else {
            if (86 != n) {
                return false;
            }
            this.setViewModel((LiveStreamViewModel2) o);
        }
        return true;
    }
    
    @Override
    public final void setViewModel(@Nullable final LiveStreamViewModel2 viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        // Property id 86 is the same id that setVariable routes here, so listeners for the view
        // model variable are told it changed.
        this.notifyPropertyChanged(86);
        this.requestRebind();
    }
    
    @Override
    public final void setStreaming(final boolean isStreaming) {
        // Only stores the value; no dirty bit is set and no rebind is requested.
        this.mPendingRefresh = isStreaming;
    }
}
