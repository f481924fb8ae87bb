/*
 * Drives a tutorial pager screen, showing or hiding two buttons and a page indicator based on two
 * variables. One variable is a LiveData<Integer> page source and the other an int current page.
 * setPageSource registers the LiveData under local field 0, so a change in its value reaches
 * onFieldChange and marks dirty bit 1 again. setCurrentPage sets bit 2, and invalidateAll sets bit
 * 4. executeBindings compares the current page with the source value plus one, then passes the
 * resulting booleans to c1_2.z0 together with each view.
 */
package app.databinding;

import androidx.lifecycle.LiveData;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.c1_2;
import androidx.viewpager2.widget.ViewPager2;

import androidx.databinding.DataBindingComponent;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.PageIndicatorView;

public final class TutorialPagerBinding extends PagerIndicatorBinding {

    public static final SparseIntArray sparseIds;

    public long dirtyFlags = -1L;

    static {
        sparseIds = new SparseIntArray();

        // Only the ViewPager2 needs a fixed slot (4). The other bound views are tagged in the
        // layout.
        sparseIds
            .put(R.id.tutorial_pager, 4);
    }

    public TutorialPagerBinding(DataBindingComponent bindingComponent, View bindingRoot) {
        // The array has 5 slots: the root at 0, the indicator at 1, two buttons at 2 and 3, and
        // the pager at 4.
        this(bindingComponent, bindingRoot, mapBindings(bindingComponent, bindingRoot, 5, null, sparseIds));
    }

    // the mapped views are needed both by the super constructor and afterwards
    private TutorialPagerBinding(DataBindingComponent bindingComponent, View bindingRoot, Object[] bindings) {
        // The superclass gets slot 3 and then slot 2 as its two buttons. They are then reachable
        // here as previousButton and nextButton.
        super(
            bindingComponent,
            bindingRoot,
            (Button) bindings[3],
            (Button) bindings[2],
            (PageIndicatorView) bindings[1],
            (ViewPager2) bindings[4]
        );
        previousButton.setTag(null);
        nextButton.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        indicatorView.setTag(null);
        bindingRoot.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 4 lies inside both masks, 7 and 6, so the first pass writes all three views.
            dirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        int mCurrentPage;
        LiveData<Integer> mPageSource;
        boolean isLastPage = false;
        boolean isNotLastPage = false;
        boolean showIndicator = false;

        synchronized (this) {
            // The flags are taken and zeroed under the lock, so a setter or LiveData change during
            // execution triggers another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        mPageSource = this.mPageSource;
        mCurrentPage = this.mCurrentPage;

        // Mask 7 is any of the three bits, so every change recomputes the page booleans.
        if ((dirtyFlags & 7L) != 0L) {

            // A null source or null value unboxes to 0, giving lastPage 1. For example, a source
            // value of 4 gives lastPage 5.
            int lastPage = safeUnbox(mPageSource != null ? mPageSource.getValue() : null) + 1;

            // Exactly one of isLastPage and isNotLastPage is true. With lastPage 5, current page 5
            // gives true and false, and current page 3 gives false and true.
            isLastPage = mCurrentPage == lastPage;
            isNotLastPage = mCurrentPage != lastPage;

            // Only a current-page change or a full refresh can set showIndicator. For example,
            // current page 2 with flags 2 gives true, and current page 1 leaves it false.
            if ((dirtyFlags & 6L) != 0L && mCurrentPage >= 2) {
                showIndicator = true;
            }
        }

        if ((dirtyFlags & 7L) != 0L) {
            c1_2.z0(previousButton, isLastPage);
            c1_2.z0(nextButton, isNotLastPage);
        }

        // With flags 1, from a page-source change alone, 1 & 6 = 0, so the indicator keeps its
        // previous state.
        if ((dirtyFlags & 6L) != 0L) {
            c1_2.z0(indicatorView, showIndicator);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        boolean result = false;

        // Id 15 takes a LiveData<Integer>, cast without checking its element type. Id 65 takes an
        // Integer. Any other id returns false.
        if (15 == variableId) {
            setPageSource((LiveData<Integer>) value);
            result = true;
        } else if (65 == variableId) {
            // The value is auto-unboxed for setCurrentPage(int), so passing null for id 65 throws
            // NullPointerException.
            setCurrentPage((Integer) value);
            result = true;
        }

        return result;
    }

    @Override
    public final void setPageSource(LiveData<Integer> value) {
        // Registers the LiveData as local field 0 and drops any previous registration. Its value
        // changes are observed only while the binding has a lifecycle owner.
        this.updateLiveDataRegistration(0, value);
        this.mPageSource = value;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(15);
        requestRebind();
    }

    @Override
    public final void setCurrentPage(int value) {
        this.mCurrentPage = value;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(65);
        requestRebind();
    }

    private boolean onChangePageSource(LiveData<Integer> localFieldObj, int fieldId) {
        boolean result = false;
        // Field id 0 is the whole-object change that LiveData reports. Returning true makes
        // ViewDataBinding schedule a rebind with bit 1 set.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            result = true;
        }

        return result;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only one registered, by setPageSource.
        switch (localFieldId) {
            case 0:
                return onChangePageSource((LiveData<Integer>) object, fieldId);
        }
        return false;
    }
}
