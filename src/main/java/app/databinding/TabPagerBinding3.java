/*
 * Binds a tabbed pager screen to two boolean variables. The loading flag swaps a group of views
 * against the tabs and the pager, and the expanded flag hides a container. Each setter stores its
 * value, sets one dirty bit under the lock and requests a rebind. executeBindings takes and clears
 * the bits and rewrites only the views tied to the changed flag. The constructor's invalidateAll
 * makes the first pass write every view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

public final class TabPagerBinding3 extends TabPagerBinding2 {
    /**
     * Maps the ids of four views without binding expressions to slots 5 to 8 of the 9 slots that
     * mapBindings fills.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    // Dirty flags
    public long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.bg_image, 5);
        viewIdMap.put(R.id.function_name, 6);
        viewIdMap.put(R.id.text_caution, 7);
        viewIdMap.put(R.id.button_show_reservation, 8);
    }

    public TabPagerBinding3(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 9, null, viewIdMap));
    }

    private TabPagerBinding3(DataBindingComponent component, View root, Object[] views) {
        // Slot 8, the view with id button_show_reservation, is passed to the superclass as its
        // LinearLayout argument.
        super(component, root, (LinearLayout) views[8], (Group) views[2], (FrameLayout) views[4],
                (TabLayout) views[1], (ViewPager) views[3]);
        // views without bindings are still type-checked
        ImageView bgImage = (ImageView) views[5];
        CustomFontTextView functionName = (CustomFontTextView) views[6];
        TextView textCaution = (TextView) views[7];
        this.tabGroup.setTag(null);
        ((ConstraintLayout) views[0]).setTag(null);
        this.container.setTag(null);
        this.tabs.setTag(null);
        this.pager.setTag(null);
        // Lets the data binding library find this binding from its root view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Unknown ids return false. A null Boolean for either id throws NullPointerException when
        // it is unboxed.
        switch (variableId) {
            case 51:
                setLoading((Boolean) value);
                return true;
            case 57:
                setExpanded((Boolean) value);
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void setLoading(boolean loading) {
        this.mLoading = loading;
        synchronized (this) {
            // Bit 0x1 marks the value from setLoading, 0x2 the value from setExpanded, and 0x4 is
            // the full-rebind bit set by invalidateAll().
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        requestRebind();
    }

    @Override
    public final void setExpanded(boolean expanded) {
        this.mExpanded = expanded;
        synchronized (this) {
            // Bit 0x2 selects only the container write, so changing expanded leaves the tabs
            // untouched.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(57);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // localize variables for thread safety
        boolean loading = this.mLoading;
        boolean expanded = this.mExpanded;
        // Mask 0x5 matches either the setLoading bit or the full-rebind bit. After invalidateAll() the flags
        // are just 0x4, so this mask and 0x6 below both match, and every view is written on the
        // first pass.
        long loadingFlags = dirtyFlags & 0x5L;
        // containerVisibility keeps 0 when the expanded mask misses, but in that case the
        // container write below is skipped as well.
        int containerVisibility = 0;
        int groupVisibility;
        int tabsVisibility;
        if (loadingFlags != 0L) {
            if (loadingFlags != 0L) {
                long groupFlag;
                long tabsFlag;
                if (loading) {
                    groupFlag = dirtyFlags | 0x10L;
                    tabsFlag = 64L;
                } else {
                    groupFlag = dirtyFlags | 8L;
                    tabsFlag = 32L;
                }
                // Bits 0x8 to 0x40 record which loading case was taken; the view writes below test
                // only 0x5 and 0x6.
                dirtyFlags = groupFlag | tabsFlag;
            }
            // 0 = VISIBLE, 8 = GONE
            groupVisibility = loading ? View.VISIBLE : View.GONE;
            // The loading views and the tab views are exclusive: loading true shows tabGroup and
            // hides tabs and pager, and loading false does the reverse.
            if (loading) {
                tabsVisibility = View.GONE;
            } else {
                tabsVisibility = View.VISIBLE;
            }
        } else {
            tabsVisibility = 0;
            groupVisibility = 0;
        }
        long expandedFlags = dirtyFlags & 0x6L;
        if (expandedFlags != 0L) {
            if (expandedFlags != 0L) {
                dirtyFlags |= expanded ? 256L : 128L;
            }
            // expanded true hides the container with GONE; false shows it.
            containerVisibility = !expanded ? View.VISIBLE : View.GONE;
        }
        // For example, after invalidateAll with loading false and expanded true, flags 0x4 match
        // both masks: tabGroup is GONE, tabs and pager are VISIBLE, and container is GONE. A later
        // setLoading(true) sets only 0x1, so the container is not rewritten.
        if ((dirtyFlags & 0x5L) != 0L) {
            this.tabGroup.setVisibility(groupVisibility);
            this.tabs.setVisibility(tabsVisibility);
            // The pager always takes the same visibility as tabs.
            this.pager.setVisibility(tabsVisibility);
        }
        if ((dirtyFlags & 0x6L) != 0L) {
            this.container.setVisibility(containerVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // The initial -1 counts as pending until the constructor's invalidateAll replaces it.
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Plain assignment drops any pending bits. This is harmless because 0x4 alone
            // satisfies both masks in executeBindings().
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
