/*
 * Shows a group of views instead of the pager while the ConnectionStatus page's last API error
 * reports festival maintenance, and shows the pager otherwise. bindPage, called directly or
 * through setVariable, registers the page as observed slot 0, sets dirty bit 0x1 and requests a
 * rebind; later property changes on the page come through onFieldChange as further bits.
 * executeBindings takes and clears the bits under the lock and rewrites both visibilities when a
 * relevant bit is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.tabs.TabLayout;

import app.festival.FestivalGoodsFragment;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.ApiException;

public final class FestivalFunctionBinding extends TabbedPagerBinding {
    /**
     * Maps ids of views that carry no binding expressions to slots in the array that mapBindings
     * fills; the constructor casts slot 3 to the TabLayout.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 0x8.
     */
    public long dirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tabs, 3);
        sViewsWithIds.put(R.id.bg_image, 4);
        sViewsWithIds.put(R.id.function_name, 5);
        sViewsWithIds.put(R.id.text_caution, 6);
    }

    public FestivalFunctionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private FestivalFunctionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            ,(Group) bindings[1]
            ,(TabLayout) bindings[3]
            ,(ViewPager) bindings[2]
            );
        // Clears the tags on the bound views and the root CoordinatorLayout once mapBindings has
        // located them.
        this.group.setTag(null);
        ((CoordinatorLayout) bindings[0]).setTag(null);
        this.viewPager.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x8 forces a full rebind. It lies inside both the 0xf and 0xb masks, so the
                // first executeBindings() pass sets both visibilities.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 79 is accepted; any other id returns false to signal that the variable
        // was not taken.
        if (79 == variableId) {
            bindPage((FestivalGoodsFragment.ConnectionStatus) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void bindPage(FestivalGoodsFragment.ConnectionStatus page) {
        // Slot 0 now observes the new page and stops observing the previous one; a null page just
        // clears the slot.
        updateRegistration(0, page);
        this.mPage = page;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(79);
        requestRebind();
    }


    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePageState((FestivalGoodsFragment.ConnectionStatus) object, fieldId);
        }
        return false;
    }
    private boolean onChangePageState(FestivalGoodsFragment.ConnectionStatus pageState, int fieldId) {
        // fieldId 0 means the whole object changed and sets 0x1; property ids 51 and 29 both set
        // 0x2; any other id returns false, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 51) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // Copies and clears the flags under the lock, so a change arriving mid-pass sets new bits
        // for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int groupVisibility = 0;
        int pagerVisibility = 0;
        FestivalGoodsFragment.ConnectionStatus pageState = this.mPage;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xb is 0x1, 0x2 and 0x8; for example a change to property 51 leaves the flags at
            // 0x2, and 0x2 & 0xb is nonzero, so the last error is read again.
            if ((dirtyFlags & 0xbL) != 0) {
                boolean festivalFunctionalMaintenance = false;
                // Maintenance is true only for a non-null page whose last error is an ApiException
                // reporting festival maintenance; a missing page, no error or any other Throwable
                // leaves it false.
                if (pageState != null) {
                    Throwable pageStateLastError = pageState.getLastError();
                    ApiException apiException = pageStateLastError instanceof ApiException
                            ? (ApiException) pageStateLastError : null;
                    if (apiException != null) {
                        festivalFunctionalMaintenance = apiException.isFestivalFunctionalMaintenance();
                    }
                }
                if (festivalFunctionalMaintenance) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }

                // the group is shown only during maintenance, the pager otherwise
                groupVisibility = festivalFunctionalMaintenance ? View.VISIBLE : View.GONE;
                pagerVisibility = festivalFunctionalMaintenance ? View.GONE : View.VISIBLE;
            }
        }
        // Both views are written together: with maintenance true the group becomes VISIBLE and the
        // pager GONE, and the reverse otherwise.
        if ((dirtyFlags & 0xbL) != 0) {
            this.group.setVisibility(groupVisibility);
            this.viewPager.setVisibility(pagerVisibility);
        }
    }
}
