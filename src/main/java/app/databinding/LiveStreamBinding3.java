/*
 * Concrete data binding for the live stream screen that shows or hides parts of the layout from
 * two inputs: a streaming flag and the view model's stream status LiveData. Setters and the
 * LiveData callback only OR bits into mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the lock and writes just the views whose masks they hit. The
 * constructor maps the views, clears binding tags and calls invalidateAll, so the first pass
 * writes everything.
 */
package app.databinding;

import androidx.lifecycle.LiveData;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.view.c1_2;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.livestream.LiveStampView;
import jp.co.zenvanex.skycompass.livestream.LiveStreamViewModel2;

/**
 * There are two variables, streaming (id 89, bit 0x2) and viewModel (id 86, bit 0x4). The view
 * model's streamStatus is observed as field 0 (bit 0x1). Bit 0x8 comes from invalidateAll().
 */
public final class LiveStreamBinding3 extends LiveStreamBinding {

    /**
     * Maps view ids to slots in the array built by mapBindings. Slots 0 to 2 are absent here
     * because mapBindings fills those from the views' binding tags.
     */
    public static final SparseIntArray VIEW_INDEXES = new SparseIntArray();

    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll narrows it to 0x8.
     */
    public long mDirtyFlags = -1L;

    static {
        VIEW_INDEXES.put(R.id.youtube_view, 3);
        VIEW_INDEXES.put(R.id.stamp_view, 4);
        VIEW_INDEXES.put(R.id.announcement_text, 5);
        VIEW_INDEXES.put(R.id.barrier_video_end, 6);
        VIEW_INDEXES.put(R.id.guide_minimum_container_width, 7);
        VIEW_INDEXES.put(R.id.live_streaming_view_pager_container, 8);
        VIEW_INDEXES.put(R.id.view_pager_streaming, 9);
        VIEW_INDEXES.put(R.id.tabs_streaming, 10);
        VIEW_INDEXES.put(R.id.chat_input_widget, 11);
        VIEW_INDEXES.put(R.id.img_good_night_Bee, 12);
        VIEW_INDEXES.put(R.id.text_good_night_Bee, 13);
    }

    public LiveStreamBinding3(DataBindingComponent bindingComponent, View root) {
        // 14 is the size of the slot array and must exceed the highest index used, 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, VIEW_INDEXES));
    }
    private LiveStreamBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (TextView) bindings[5]
            , (FragmentContainerView) bindings[11]
            , (ConstraintLayout) bindings[0]
            , (Space) bindings[1]
            , (ConstraintLayout) bindings[2]
            , (LiveStampView) bindings[4]
            , (TabLayout) bindings[10]
            , (TextView) bindings[13]
            , (ViewPager) bindings[9]
            , (YouTubePlayerView) bindings[3]
            );
        Barrier barrierVideoEnd = (Barrier) bindings[6];
        Guideline guideMinimumContainerWidth = (Guideline) bindings[7];
        ImageView goodNightImage = (ImageView) bindings[12];
        View viewPagerContainer = (View) bindings[8];
        // The three tag-mapped views get their binding tags cleared once they are mapped.
        this.headerLayout.setTag(null);
        this.spacer.setTag(null);
        this.contentLayout.setTag(null);
        // Storing the binding on the root lets the data binding library find this binding again
        // from the view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x8 is inside both masks used in executeBindings(), 0xa and 0xd, so one pass after this
                // updates both the placeholder and the content layout.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unknown ids return false and change nothing. A null value for id 89 fails when the Boolean
     * is unboxed, and a wrong type for either id throws ClassCastException.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (89 == variableId) {
            setStreaming((Boolean) variable);
        }
        else if (86 == variableId) {
            setViewModel((LiveStreamViewModel2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(LiveStreamViewModel2 ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(86);
        requestRebind();
    }
    @Override
    public final void setStreaming(boolean Streaming) {
        this.mPendingRefresh = Streaming;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(89);
        requestRebind();
    }

    /**
     * Only local field 0, the stream status LiveData, is observed; any other id reports no change.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStreamStatus((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelStreamStatus(LiveData ViewModelStreamStatus, int fieldId) {
        // Only fieldId 0 counts as a change. It sets bit 0x1, which lies in mask 0xd, so the next
        // pass re-reads the status and updates the content layout but leaves the spacer alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a setter that runs after this point
            // sets its bit again and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean streaming = mPendingRefresh;
        LiveStreamViewModel2 viewModel = mViewModel;

        int contentLayoutVisibility = 0;
        // Example: after setStreaming(true) the flags are 0x2, which hits 0xa, so this is false
        // and is passed with the spacer to c1_2.z0. Because 0x2 misses 0xd, the content layout is
        // not touched.
        boolean streamingViewGoneViewVisible = (dirtyFlags & 0xaL) != 0 ? !streaming : false;

        if ((dirtyFlags & 0xdL) != 0) {
                LiveData viewModelStreamStatus = null;
                if (viewModel != null) {
                    viewModelStreamStatus = viewModel.getStreamStatus();
                }
                // updateLiveDataRegistration is called with null when viewModel is null or has no streamStatus.
                updateLiveDataRegistration(0, viewModelStreamStatus);

                // A null view model, a null LiveData or a null value all compare unequal to OPEN,
                // which leaves the content layout at 0, View.VISIBLE.
                boolean viewModelStreamStatusOpen = (viewModelStreamStatus != null
                        ? (LiveStreamViewModel2.StreamStatus) viewModelStreamStatus.getValue() : null)
                        == LiveStreamViewModel2.StreamStatus.OPEN;
            if((dirtyFlags & 0xdL) != 0) {
                if(viewModelStreamStatusOpen) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // an open stream hides the content layout but keeps its space
            if (viewModelStreamStatusOpen) {
                contentLayoutVisibility = View.INVISIBLE;
            }
        }

        if ((dirtyFlags & 0xaL) != 0) {
            c1_2.z0(this.spacer, streamingViewGoneViewVisible);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.contentLayout.setVisibility(contentLayoutVisibility);
        }
    }
}
