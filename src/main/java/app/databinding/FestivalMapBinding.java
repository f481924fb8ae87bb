/*
 * Drives a festival map screen from two inputs: a FestivalMapFragment, whose map params control a
 * zoom label and a balloon toggle, and a FestivalViewModel2, whose festival response supplies map
 * images, the lottery icon and message, and the visibility of one more image view. Setters and
 * observer callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings takes and
 * clears those bits under the lock, recomputes only the values whose masks match, and writes only
 * the affected views. It observes the loading LiveData, the map params and the festival LiveData
 * as local fields 0, 1 and 2, and routes three click listeners back through onIndexClick.
 */
package app.databinding;

import androidx.lifecycle.LiveData;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.databinding.callback.IndexedClickListener;
import app.festival.FestivalMapFragment;
import app.festival.FestivalViewModel2;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.GetFestivalResponse;
import jp.co.zenvanex.skycompass.festival.FestivalZoomImageView;
import jp.co.zenvanex.skycompass.festival.MapTileView;
import jp.co.zenvanex.skycompass.festival.ZoomRelativeLayout;

public final class FestivalMapBinding extends FestivalZoomBinding implements IndexedClickListener.IndexClickCallback {
    /**
     * Gives the three id-only views fixed slots 8 to 10 in the eleven-slot array that the public
     * constructor builds.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1 so that every bit reads dirty until invalidateAll in the constructor resets the
     * flags to 0x100.
     */
    public long mDirtyFlags = -1L;
    /**
     * Holds the MapTileView from slot 1, which receives the festival's background map URL.
     */
    public final MapTileView mboundView0;
    public final ImageView mboundView6;
    /**
     * These three are click listeners, not views; each one calls onIndexClick with its own source
     * id.
     */
    public final IndexedClickListener mboundView1;
    public final IndexedClickListener mboundView2;
    public final IndexedClickListener mboundView3;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.map_container, 8);
        sViewsWithIds.put(R.id.layout_map_options, 9);
        sViewsWithIds.put(R.id.fullscreen, 10);
    }

    public FestivalMapBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 11, null, sViewsWithIds));
    }

    private FestivalMapBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (ImageView) bindings[10], (ImageView) bindings[3],
                (FestivalZoomImageView) bindings[2], (TextView) bindings[4], (ZoomRelativeLayout) bindings[8],
                (ImageView) bindings[7], (TextView) bindings[5]);
        // Clearing the tags that mapBindings used to locate the views leaves the binding tag only
        // on the root, which is set just below.
        this.rightImage.setTag(null);
        this.zoomImage.setTag(null);
        this.titleText.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);
        MapTileView mapTileView = (MapTileView) bindings[1];
        this.mboundView0 = mapTileView;
        mapTileView.setTag(null);
        ImageView imageView = (ImageView) bindings[6];
        this.mboundView6 = imageView;
        imageView.setTag(null);
        this.closeImage.setTag(null);
        this.subtitleText.setTag(null);
        // Storing the binding under R.id.dataBinding lets the library find this instance again
        // from the root view.
        view.setTag(R.id.dataBinding, this);
        // Source ids 1 to 3 are the values onIndexClick dispatches on, so the two must stay in step.
        this.mboundView1 = new IndexedClickListener(this, 1);
        this.mboundView2 = new IndexedClickListener(this, 2);
        this.mboundView3 = new IndexedClickListener(this, 3);
        // Setting the flags to 0x100 schedules a full first pass, and only such a pass attaches
        // the three click listeners.
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Variable ids 52 and 86 are the only ones this layout accepts; any other id returns false
        // so the caller knows the variable is not bound here.
        if (52 == variableId) {
            setModel((FestivalMapFragment) variable);
        } else {
            if (86 != variableId) {
                return false;
            }
            setState((FestivalViewModel2) variable);
        }
        return true;
    }

    @Override
    public final void setModel(FestivalMapFragment festivalMapFragment) {
        this.mModel = festivalMapFragment;
        synchronized (this) {
            // Bit 8 is in the map-params mask 0x1ea, so a new fragment makes the next pass re-read
            // its params and register them again.
            this.mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(52);
        requestRebind();
    }

    @Override
    public final void setState(FestivalViewModel2 festivalViewModel2) {
        this.mState = festivalViewModel2;
        synchronized (this) {
            // Bit 0x10 is in masks 0x115 and 0x114, so a new view model makes the next pass
            // re-read the festival LiveData and every view derived from the map.
            this.mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(86);
        requestRebind();
    }

    @Override
    public final void onIndexClick(int sourceId) {
        FestivalViewModel2 currentState;
        // Sources 1 and 2 share one action, selecting the lottery tab, while source 3 pushes
        // "live" to the tab subject; a null state or any other id does nothing.
        if (sourceId != 1) {
            if (sourceId != 2) {
                if (sourceId != 3) {
                    return;
                }
                FestivalViewModel2 liveState = this.mState;
                if (liveState != null) {
                    liveState.getTabSubject().onNext("live");
                }
                return;
            }
            currentState = this.mState;
            if (currentState == null) {
                return;
            }
        } else {
            currentState = this.mState;
            if (currentState == null) {
                return;
            }
        }
        currentState.selectLotteryTab();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing the flags in one locked step means a setter that runs during this
        // pass sets fresh bits for the next pass, so its change is not lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        FestivalMapFragment festivalMapFragment = this.mModel;
        FestivalViewModel2 festivalViewModel2 = this.mState;
        // Starts true and is cleared unless the map is on air and the loading LiveData holds true,
        // so fullscreenVisibility is VISIBLE only in that case.
        boolean fullscreenShown = true;
        String zoomRateText;
        Drawable balloonDrawable;
        boolean balloonClickable;
        int balloonAlpha;
        // Mask 0x1ea combines invalidate-all 0x100, model bit 8, params bit 2 and property bits
        // 0x20, 0x40 and 0x80; it is exactly the union of the three sub-masks below.
        if ((0x1eaL & dirtyFlags) != 0L) {
            FestivalMapFragment.MapParams mapParams;
            if (festivalMapFragment != null) {
                mapParams = festivalMapFragment.getMapParams();
            } else {
                mapParams = null;
            }
            // Registering again on each matching pass keeps the observer on whatever params object
            // the current fragment returns, so their property changes reach
            // onChangeModelMapParams.
            updateRegistration(1, mapParams);
            if ((dirtyFlags & 0x12aL) != 0L) {
                int zoomRate = mapParams != null ? mapParams.getZoom() : 0;
                zoomRateText = String.format(this.subtitleText.getResources().getString(R.string.label_map_zoom_rate),
                        Integer.valueOf(zoomRate), null);
            } else {
                zoomRateText = null;
            }
            long balloonDirty = dirtyFlags & 0x18aL;
            if (balloonDirty != 0L) {
                boolean isOn;
                if (mapParams != null) {
                    isOn = mapParams.getEnabled();
                } else {
                    isOn = false;
                }
                if (balloonDirty != 0L) {
                    dirtyFlags |= isOn ? 16777216L : 8388608L;
                }
                // Enabled params show icon_ballon_off; anything else, including missing params,
                // shows icon_ballon_on.
                balloonDrawable = AppCompatResources.getDrawable(this.closeImage.getContext(),
                        isOn ? R.drawable.icon_ballon_off : R.drawable.icon_ballon_on);
            } else {
                balloonDrawable = null;
            }
            long zoomDirty = dirtyFlags & 0x14aL;
            if (zoomDirty != 0L) {
                // the balloon toggle is dimmed and disabled at low zoom rates
                boolean lowZoom;
                // The cutoff is inclusive: a zoom of 135 gives alpha 51 (20% of 255) and no
                // clicks, while 136 or missing params give alpha 255 and a clickable view.
                if (mapParams != null && mapParams.getZoom() <= 135) {
                    lowZoom = true;
                } else {
                    lowZoom = false;
                }
                if (zoomDirty != 0L) {
                    long flags;
                    long extraFlag;
                    if (lowZoom) {
                        flags = dirtyFlags | 0x100000L;
                        extraFlag = 4194304L;
                    } else {
                        flags = dirtyFlags | 0x80000L;
                        extraFlag = 2097152L;
                    }
                    dirtyFlags = flags | extraFlag;
                }
                balloonClickable = !lowZoom;
                balloonAlpha = lowZoom ? 51 : 255;
            } else {
                balloonAlpha = 0;
                balloonClickable = false;
            }
        } else {
            balloonAlpha = 0;
            zoomRateText = null;
            balloonClickable = false;
            balloonDrawable = null;
        }
        int goneVisibility = View.GONE;
        GetFestivalResponse.LotteryIconResponse lotteryIcon;
        boolean hasMessage;
        boolean onAir;
        String backgroundMapUrl;
        String baseUrl;
        String message;
        int lotteryIconVisibility;
        int messageVisibility;
        // Mask 0x115 is festival bit 4, state bit 0x10, invalidate-all 0x100 and loading bit 1;
        // the loading bit is included because a loading change must recompute whether the map is
        // on air before loading is read again.
        if ((dirtyFlags & 0x115L) != 0L) {
            LiveData festival;
            if (festivalViewModel2 != null) {
                festival = festivalViewModel2.getFestival();
            } else {
                festival = null;
            }
            // The festival LiveData is observed as local field 2, so a new response sets bit 4
            // through onChangeFestivalFestival.
            updateLiveDataRegistration(2, festival);
            GetFestivalResponse response;
            if (festival != null) {
                response = (GetFestivalResponse) festival.getValue();
            } else {
                response = null;
            }
            GetFestivalResponse.MapResponse map;
            if (response != null) {
                map = response.getMap();
            } else {
                map = null;
            }
            // Mask 0x114 leaves out the loading bit, so a loading change on its own keeps the
            // lottery icon, the message and the map images as they are.
            long mapDirty = dirtyFlags & 0x114L;
            if (mapDirty != 0L) {
                if (map != null) {
                    lotteryIcon = map.getLotteryIcon();
                    backgroundMapUrl = map.getBackgroundMapUrl();
                    baseUrl = map.getBaseUrl();
                } else {
                    lotteryIcon = null;
                    backgroundMapUrl = null;
                    baseUrl = null;
                }
                if (lotteryIcon != null) {
                    message = lotteryIcon.getMessage();
                } else {
                    message = null;
                }
                boolean hasLotteryIcon = lotteryIcon != null;
                if (mapDirty != 0L) {
                    dirtyFlags |= hasLotteryIcon ? 16384L : 8192L;
                }
                // A null message and an empty one both give length 0, so the message view is GONE
                // in either case.
                int messageLength = message != null ? message.length() : 0;
                lotteryIconVisibility = hasLotteryIcon ? View.VISIBLE : View.GONE;
                hasMessage = messageLength > 0;
                if ((dirtyFlags & 0x114L) != 0L) {
                    long flags;
                    long extraFlag;
                    if (hasMessage) {
                        flags = dirtyFlags | 0x40000L;
                        extraFlag = 67108864L;
                    } else {
                        flags = dirtyFlags | 0x20000L;
                        extraFlag = 33554432L;
                    }
                    dirtyFlags = flags | extraFlag;
                }
                messageVisibility = hasMessage ? View.VISIBLE : View.GONE;
            } else {
                hasMessage = false;
                lotteryIcon = null;
                backgroundMapUrl = null;
                baseUrl = null;
                message = null;
                lotteryIconVisibility = 0;
                messageVisibility = 0;
            }
            // A missing map or a null on-air flag unboxes to false.
            onAir = safeUnbox(map != null ? map.isOnAir() : null);
            if ((dirtyFlags & 0x115L) != 0L) {
                if (onAir) {
                    // Bit 0x10000 records "on air" for this pass only, because it lives in the
                    // local copy of the flags; the loading check below depends on it.
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
        } else {
            backgroundMapUrl = null;
            baseUrl = null;
            onAir = false;
            hasMessage = false;
            lotteryIcon = null;
            message = null;
            lotteryIconVisibility = 0;
            messageVisibility = 0;
        }
        boolean lotteryActive = false;
        // Only while the map is on air is the loading LiveData fetched and observed as local field
        // 0.
        if ((dirtyFlags & 0x10000L) != 0L) {
            LiveData isLoading;
            if (festivalViewModel2 != null) {
                isLoading = festivalViewModel2.isLoading();
            } else {
                isLoading = null;
            }
            updateLiveDataRegistration(0, isLoading);
            if (!safeUnbox(isLoading != null ? (Boolean) isLoading.getValue() : null)) {
                fullscreenShown = false;
            }
        } else {
            fullscreenShown = false;
        }
        // The ternary binds last, so the icon's active flag is read only when bit 0x40000 shows a
        // non-empty message and the icon exists; otherwise the result is false.
        boolean iconActive = (dirtyFlags & 0x40000L) != 0L && lotteryIcon != null ? lotteryIcon.isActive() : false;
        long onAirDirty = dirtyFlags & 0x115L;
        int fullscreenVisibility;
        if (onAirDirty != 0L) {
            if (!onAir) {
                fullscreenShown = false;
            }
            if (onAirDirty != 0L) {
                dirtyFlags |= fullscreenShown ? 1024L : 512L;
            }
            fullscreenVisibility = fullscreenShown ? View.VISIBLE : goneVisibility;
        } else {
            fullscreenVisibility = 0;
        }
        long lotteryDirty = dirtyFlags & 0x114L;
        Drawable lotteryDrawable;
        if (lotteryDirty != 0L) {
            // The coloured icon needs both an active icon and a message; for example, an active
            // icon with an empty message still gets icon_lottery_gray.
            if (hasMessage) {
                lotteryActive = iconActive;
            }
            if (lotteryDirty != 0L) {
                dirtyFlags |= lotteryActive ? 4096L : 2048L;
            }
            lotteryDrawable = AppCompatResources.getDrawable(this.rightImage.getContext(),
                    lotteryActive ? R.drawable.icon_lottery : R.drawable.icon_lottery_gray);
        } else {
            lotteryDrawable = null;
        }
        // Listeners are attached only on invalidate-all passes, and they keep working afterwards
        // because the views retain them.
        if ((0x100L & dirtyFlags) != 0L) {
            this.rightImage.setOnClickListener(this.mboundView1);
            this.titleText.setOnClickListener(this.mboundView2);
            this.mboundView6.setOnClickListener(this.mboundView3);
        }
        if ((dirtyFlags & 0x114L) != 0L) {
            this.rightImage.setImageDrawable(lotteryDrawable);
            this.rightImage.setVisibility(lotteryIconVisibility);
            androidx.core.view.c1_2.i0(this.zoomImage, baseUrl);
            TextViewBindingAdapter.setText(this.titleText, message);
            this.titleText.setVisibility(messageVisibility);
            androidx.core.view.c1_2.i0(this.mboundView0, backgroundMapUrl);
        }
        if ((dirtyFlags & 0x115L) != 0L) {
            this.mboundView6.setVisibility(fullscreenVisibility);
        }
        if ((0x14aL & dirtyFlags) != 0L) {
            // Alpha and clickability are written together from the same lowZoom result, so they
            // change in step.
            this.closeImage.setAlpha(balloonAlpha);
            this.closeImage.setClickable(balloonClickable);
        }
        if ((0x18aL & dirtyFlags) != 0L) {
            this.closeImage.setImageDrawable(balloonDrawable);
        }
        if ((dirtyFlags & 0x12aL) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, zoomRateText);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x100 is part of every mask in executeBindings, so the next pass recomputes and
            // writes every view and also attaches the click listeners.
            this.mDirtyFlags = 256L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the registrations in executeBindings: 0 is loading, 1 is the map
        // params and 2 is the festival.
        if (localFieldId == 0) {
            return onChangeLiveDataIsLoading((LiveData) object, fieldId);
        }
        if (localFieldId == 1) {
            return onChangeModelMapParams((FestivalMapFragment.MapParams) object, fieldId);
        }
        if (localFieldId != 2) {
            return false;
        }
        return onChangeFestivalFestival((LiveData) object, fieldId);
    }

    private boolean onChangeLiveDataIsLoading(LiveData liveData, int fieldId) {
        // LiveData changes arrive with field id 0, which sets bit 1 and so falls within mask
        // 0x115.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelMapParams(FestivalMapFragment.MapParams zoomState, int fieldId) {
        // Field id 0 marks the whole params object as changed (bit 2, present in all three params
        // masks). Id 90 sets 0x60, which refreshes the zoom label and the alpha and clickability.
        // Id 32 refreshes only alpha and clickability, and id 85 refreshes only the balloon
        // drawable.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        } else if (fieldId == 90) {
            synchronized (this) {
                this.mDirtyFlags |= 0x60L;
            }
            return true;
        } else if (fieldId == 32) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId != 85) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
            }
            return true;
        }
    }

    private boolean onChangeFestivalFestival(LiveData liveData, int fieldId) {
        // Bit 4 is in masks 0x115 and 0x114, so a new festival response refreshes every view
        // derived from the map.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }
}
