/*
 * Binds a model's reading state to a start button area. When the state is OPEN, the container is
 * clickable with the selector_button_emphasized background, iconView is hidden, and white_1 colors
 * the icon and text. Otherwise the container uses button_disabled, iconView shows, and black_4 is
 * used. setModel and the reading-state LiveData mark bits in pendingFlags and request a rebind.
 * executeBindings takes the bits, re-registers the LiveData, and applies all five view properties
 * together whenever any of the three bits is set.
 */
package app.databinding;

import androidx.lifecycle.LiveData;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.c1_2;

import app.festival.FestivalViewModel2;
import androidx.databinding.DataBindingComponent;
import jp.co.zenvanex.skycompass.R;
import festival.reading.FestivalRepository;
import androidx.appcompat.content.res.AppCompatResources;

public final class GoodNightBinding2 extends ModelBindingBase {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long pendingFlags = -1;

    public final ImageView startButtonIcon;

    public final TextView startButtonText;

    static {
        // Slots 5 to 8 are located by these ids. Of them, the constructor passes only slot 7 on,
        // to the superclass.
        sViewsWithIds.put(R.id.img_header_reading, 5);
        sViewsWithIds.put(R.id.good_night_Bee, 6);
        sViewsWithIds.put(R.id.text_good_night_Bee, 7);
        sViewsWithIds.put(R.id.start_button_area, 8);
    }

    public GoodNightBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    /**
     * Slots 1, 2 and 7 go to the superclass, and slots 3 and 4 become the start button's icon and
     * text. Each cast throws if the layout holds another view type there.
     */
    private GoodNightBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (LinearLayout) bindings[2]
          , (ImageView) bindings[1]
          , (TextView) bindings[7]);
        this.container.setTag(null);
        this.iconView.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.startButtonIcon = (ImageView) bindings[3];
        this.startButtonIcon.setTag(null);
        this.startButtonText = (TextView) bindings[4];
        this.startButtonText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    /**
     * Only id 86 is accepted, as a FestivalViewModel2. Other ids return false.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (86 == variableId) {
            setModel((FestivalViewModel2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Marks 0x2. The section mask is 7, so the next pass re-reads the reading state of the new
     * model.
     */
    @Override
    public final void setModel(FestivalViewModel2 model) {
        this.model = model;
        synchronized(this) {
            pendingFlags |= 0x2L;
        }
        notifyPropertyChanged(86);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        final FestivalViewModel2 localObModel = this.model;
        // Mask 7 combines bit 0x1 (reading state), 0x2 (model) and 0x4 (full rebind).
        final long dirtyFlags_7 = dirtyFlags & 7;

        Drawable buttonBackground = null;
        boolean isOpen = false;
        int iconVisibility;
        int textColor;
        int iconColor;
        if (dirtyFlags_7 != 0) {
            LiveData readingState;
            if (localObModel != null) {
                readingState = localObModel.getReadingState();
            } else {
                readingState = null;
            }
            // Observes the LiveData as local field 0. A null model passes null, which drops the
            // earlier registration.
            updateLiveDataRegistration(0, readingState);
            FestivalRepository.ReadingStateValue readingStateValue = null;
            if (readingState != null) {
                readingStateValue = (FestivalRepository.ReadingStateValue) readingState.getValue();
            }
            // A null model, a null LiveData or a null value all count as not open.
            isOpen = readingStateValue == FestivalRepository.ReadingStateValue.OPEN;
            if (dirtyFlags_7 != 0) {
                if (isOpen) {
                    dirtyFlags = dirtyFlags | 0x10L | 0x40L | 0x100L | 0x400L | 4096L;
                } else {
                    dirtyFlags = dirtyFlags | 8L | 0x20L | 0x80L | 0x200L | 2048L;
                }
            }
            buttonBackground = AppCompatResources.getDrawable(this.container.getContext(),
                    isOpen ? R.drawable.selector_button_emphasized : R.drawable.button_disabled);
            iconVisibility = isOpen ? View.GONE : View.VISIBLE;
            textColor = isOpen ? getColorFromResource(this.startButtonText, R.color.white_1)
                    : getColorFromResource(this.startButtonText, R.color.black_4);
            iconColor = isOpen ? getColorFromResource(this.startButtonIcon, R.color.white_1)
                    : getColorFromResource(this.startButtonIcon, R.color.black_4);
        } else {
            // These are placeholders. The apply block tests the same mask, so they are never
            // written.
            iconVisibility = 0;
            textColor = 0;
            iconColor = 0;
        }
        // All five properties are written together, with clickability following isOpen directly.
        if ((dirtyFlags & 7) != 0) {
            this.container.setClickable(isOpen);
            this.container.setBackground(buttonBackground);
            this.iconView.setVisibility(iconVisibility);
            c1_2.g0(this.startButtonIcon, iconColor);
            this.startButtonText.setTextColor(textColor);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (pendingFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Only local field 0 is registered, and its change sets bit 0x1. Other ids return false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelReadingState((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelReadingState(LiveData modelReadingState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                pendingFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x4 is inside mask 7, so the first pass applies the state even with no model set, showing
     * the closed look.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                pendingFlags = 0x4L;
        }
        requestRebind();
    }

}
