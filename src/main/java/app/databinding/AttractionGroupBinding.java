/*
 * Binds an attraction-group response and map parameters onto an attraction card, deciding which
 * badges, panels and status label show. Callers pass the two variables through setGroup and
 * setItem, or through setVariable with ids 6 and 53. Each setter ORs a bit into mDirtyFlags and
 * asks for a rebind. Changes inside the observed MapParams arrive through onFieldChange, which
 * marks bits as well. executeBindings then snapshots and clears the flags under the object lock,
 * works out visibilities and the label from the current values, and writes only to views whose
 * inputs were marked dirty.
 */
package app.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.festival.FestivalMapFragment;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.GetFestivalResponse;

public final class AttractionGroupBinding extends AttractionBinding {

    /**
     * Maps the two layout ids that carry no binding tag to slots 6 and 7 of the array that
     * mapBindings fills; slots 0 to 5 come from tagged views.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    public final android.widget.FrameLayout mboundView0;
    public final android.widget.FrameLayout mboundView1;
    public final android.widget.LinearLayout mboundView2;
    public final android.widget.LinearLayout mboundView5;
    /**
     * Bits: 0x1 is the item replaced or wholly changed, 0x2 the group replaced, 0x4 an observed
     * item field changed, and 0x40 everything invalidated; higher bits are set only on the local
     * copy inside executeBindings. Starting at -1 makes hasPendingBindings true even before the
     * constructor's invalidateAll runs.
     */
    public long mDirtyFlags = -1;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jp.co.zenvanex.skycompass.R.id.image_group, 6);
        sViewsWithIds.put(jp.co.zenvanex.skycompass.R.id.text_live_status, 7);
    }

    public AttractionGroupBinding(final DataBindingComponent bindingComponent,
            final android.view.View root) {
        // Eight slots: mapBindings walks the root's view tree and stores each view at the index
        // given by its binding tag or by sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private AttractionGroupBinding(final DataBindingComponent bindingComponent,
            final android.view.View root, final Object[] bindings) {
        // Slot 3 becomes the inherited image view and slot 4 the inherited name text, which
        // executeBindings later updates.
        super(bindingComponent, root, (android.widget.ImageView) bindings[3], (android.widget.TextView) bindings[4]);
        ImageView imageGroup = (ImageView) bindings[6];
        TextView textLiveStatus = (TextView) bindings[7];
        // The binding tags have already been used by mapBindings, so clearing them leaves each
        // view's tag free for other uses.
        this.image.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.name.setTag(null);
        // Tagging the root with this binding lets the data binding library find it again from the
        // view.
        root.setTag(R.id.dataBinding, this);
        // Schedules the first full bind, so the views reflect a null group and a null item even if
        // no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs: 0x40 falls inside both masks tested in
            // executeBindings, 0x42 and 0x45, so every view setter runs on the next pass.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A set bit means a setter, a field change or invalidateAll has happened since
            // executeBindings last cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        // Other ids return false, telling the caller the variable does not belong to this layout;
        // a value of the wrong type throws ClassCastException at the cast.
        if (6 == variableId) {
            setGroup((GetFestivalResponse.AttractionGroupResponse) variable);
        } else if (53 == variableId) {
            setItem((FestivalMapFragment.MapParams) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(final FestivalMapFragment.MapParams _item) {
        // Registers an observer on the new MapParams as local field 0, which is how onFieldChange
        // hears of changes inside it. The group gets no such registration, so only setGroup
        // refreshes it.
        updateRegistration(0, _item);
        this.mItem = _item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on this binding with the same id that setVariable accepts for the
        // item.
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    public void setGroup(final GetFestivalResponse.AttractionGroupResponse _group) {
        this.mGroup = _group;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object,
            final int fieldId) {
        // Only local field 0, the registered item, is observed, so any other source is declined.
        if (localFieldId != 0) {
            return false;
        }
        FestivalMapFragment.MapParams item = (FestivalMapFragment.MapParams) object;
        // Field id 0 signals a change to the whole object and marks the item bit. Each of the four
        // specific ids below marks 0x4, which only the item-visibility path reads.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
        } else if (fieldId == 32) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
        } else if (fieldId == 85) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
        } else if (fieldId == 8) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
        } else if (fieldId == 90) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
        } else {
            // Returning false for unlisted field ids means the library schedules no rebind for
            // them.
            return false;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Reading and resetting happen together under the lock, so a setter that runs during
        // binding sets fresh bits that cause another pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        GetFestivalResponse.AttractionGroupResponse group = mGroup;
        FestivalMapFragment.MapParams item = mItem;
        // Non-zero when the group was replaced (0x2) or everything was invalidated (0x40). For
        // example, a lone setItem gives 0x1 & 0x42 = 0, which skips every group-derived value.
        long groupDirtyFlags = dirtyFlags & 0x42L;
        java.lang.String statusText = null;
        Object groupSingleStatus = null;
        boolean groupIsLive;
        boolean groupIsNotTicketType;
        int statusNumberVisibility;
        int ticketTypeVisibility;
        int liveVisibility;

        if (groupDirtyFlags != 0L) {
            boolean groupIsTicketType;
            // A null group counts as neither live nor ticket type, and its status stays null,
            // which matches neither FREE nor NUMBER.
            if (group != null) {
                // read group.singleStatus
                groupSingleStatus = group.getSingleStatus();
                // read group.live
                groupIsLive = group.isLive();
                // read group.ticketType
                groupIsTicketType = group.isTicketType();
            } else {
                groupIsTicketType = false;
                groupIsLive = false;
            }
            if (groupDirtyFlags != 0L) {
                if (groupIsLive) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x42L) != 0) {
                if (groupIsTicketType) {
                    dirtyFlags |= 0x100000L;
                } else {
                    dirtyFlags |= 0x80000L;
                }
            }
            // equals is called on the constants, so a null status yields false instead of
            // throwing.
            boolean groupSingleStatusFree = GetFestivalResponse.AttractionResponse.ATTRACTION_STATUS.FREE.equals(groupSingleStatus);
            boolean groupSingleStatusNumber = GetFestivalResponse.AttractionResponse.ATTRACTION_STATUS.NUMBER.equals(groupSingleStatus);
            liveVisibility = groupIsLive ? android.view.View.VISIBLE : android.view.View.GONE;
            ticketTypeVisibility = groupIsTicketType ? android.view.View.VISIBLE : android.view.View.GONE;
            groupIsNotTicketType = !groupIsTicketType;
            if ((dirtyFlags & 0x42L) != 0) {
                if (groupSingleStatusFree) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }
            if ((dirtyFlags & 0x42L) != 0) {
                if (groupSingleStatusNumber) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x42L) != 0) {
                if (groupIsNotTicketType) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            Resources resources;
            int statusTextId;
            // A null group, or any status other than FREE (NUMBER included), falls back to the
            // reserve label.
            if (groupSingleStatusFree) {
                resources = name.getResources();
                statusTextId = jp.co.zenvanex.skycompass.R.string.label_balloon_free;
            } else {
                resources = name.getResources();
                statusTextId = jp.co.zenvanex.skycompass.R.string.label_balloon_reserve;
            }
            statusText = resources.getString(statusTextId);
            statusNumberVisibility = groupSingleStatusNumber ? android.view.View.VISIBLE : android.view.View.GONE;
        } else {
            groupIsNotTicketType = false;
            liveVisibility = 0;
            statusNumberVisibility = 0;
            ticketTypeVisibility = 0;
            groupIsLive = false;
        }

        int itemVisibility;
        // 0x7d covers bits 0x1, 0x4, 0x8, 0x10, 0x20 and 0x40. The inner 0x45 test narrows this to
        // the item being replaced, an item field changing, or a full invalidate.
        if ((dirtyFlags & 0x7dL) != 0) {
            long itemDirtyFlags = dirtyFlags & 0x45L;
            if (itemDirtyFlags != 0L) {
                // read item.enabled && item.zoom > 135
                boolean itemExpandedAndZoomed = item != null && item.getEnabled() && !(item.getZoom() <= 135);
                if (itemDirtyFlags != 0L) {
                    if (itemExpandedAndZoomed) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                itemVisibility = itemExpandedAndZoomed ? android.view.View.VISIBLE : android.view.View.GONE;
            } else {
                itemVisibility = 0;
            }
        } else {
            itemVisibility = 0;
        }

        // read !group.ticketType && !group.live
        boolean groupNotTicketTypeNotLive;
        // Bit 0x100 is set above when the group is not a ticket type, so this row shows only when
        // the group is neither a ticket type nor live. For example, ticketType false and live
        // false give VISIBLE, while ticketType true gives GONE.
        if ((dirtyFlags & 0x100L) != 0) {
            groupNotTicketTypeNotLive = !groupIsLive;
        } else {
            groupNotTicketTypeNotLive = false;
        }
        long groupRebindFlags = dirtyFlags & 0x42L;
        int notLiveVisibility;
        if (groupRebindFlags != 0L) {
            if (!groupIsNotTicketType) {
                groupNotTicketTypeNotLive = false;
            }
            if (groupRebindFlags != 0L) {
                if (groupNotTicketTypeNotLive) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            notLiveVisibility = groupNotTicketTypeNotLive ? android.view.View.VISIBLE : android.view.View.GONE;
        } else {
            notLiveVisibility = 0;
        }

        // When the group was not dirty, the group-derived locals hold placeholder zeros. This
        // guard uses the same mask, so those zeros never reach the views.
        if ((dirtyFlags & 0x42L) != 0) {
            this.image.setVisibility(statusNumberVisibility);
            this.mboundView1.setVisibility(notLiveVisibility);
            this.mboundView2.setVisibility(ticketTypeVisibility);
            this.mboundView5.setVisibility(liveVisibility);
            TextViewBindingAdapter.setText(this.name, statusText);
        }
        // Runs for item changes and for invalidateAll; a lone setGroup leaves this container's
        // visibility as it was.
        if ((dirtyFlags & 0x45L) != 0) {
            this.mboundView0.setVisibility(itemVisibility);
        }
    }
}
