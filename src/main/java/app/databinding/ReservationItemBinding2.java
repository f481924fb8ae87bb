/*
 * Binds a reservation row with a progress image, a stamp image, two text views, a status text and
 * an action button to five variables. Each setter stores its value, sets one dirty bit and
 * requests a rebind; executeBindings takes and clears the bits under the lock and pairs each bit
 * with bit 32, the full rebind set by invalidateAll, to decide which views to write. The checked
 * flag picks the stamp drawable and hides the status text when true.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetProgressImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class ReservationItemBinding2 extends TextActionBinding {

    /**
     * Written from the label field, which setSubtitle fills.
     */
    public final TextView titleText;
    /**
     * Written from the subtitle field, which setTitle fills.
     */
    public final TextView subtitleText;
    public final TextView statusText;
    public final Button actionButton;

    public final ImageView stampImage;
    public final AssetProgressImageView progressImage;

    /**
     * -1 sets every bit until the constructor's invalidateAll() replaces it with 32.
     */
    public long dirtyFlags = -1L;


    public ReservationItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The superclass takes the root first and the binding component second.
        super(root, bindingComponent);
        // Seven slots, all found by binding tags since no id map is passed.
        Object[] bindings = mapBindings(bindingComponent, root, 7, null, null);
        LinearLayout mainLayout = (LinearLayout) bindings[0];
        mainLayout.setTag((Object) null);
        progressImage = (AssetProgressImageView) bindings[1];
        progressImage.setTag((Object) null);
        stampImage = (ImageView) bindings[2];
        stampImage.setTag((Object) null);
        titleText = (TextView) bindings[3];
        titleText.setTag((Object) null);
        subtitleText = (TextView) bindings[4];
        subtitleText.setTag((Object) null);
        statusText = (TextView) bindings[5];
        statusText.setTag((Object) null);
        actionButton = (Button) bindings[6];
        actionButton.setTag((Object) null);
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final void setTitle(@Nullable CharSequence title) {
        // The title goes into the subtitle field, which executeBindings() writes to subtitleText (bit 4).
        this.subtitle = title;
        synchronized(this) {
            this.dirtyFlags |= 4L;
        }

        // 20 is the id that setVariable() routes back to setTitle.
        this.notifyPropertyChanged(20);
        this.requestRebind();
    }

    @Override
    public final void setChecked(boolean checked) {
        this.checked = checked;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        // 41 is the id setVariable routes back to setChecked.
        this.notifyPropertyChanged(41);
        this.requestRebind();
    }

    @Override
    public final void setSubtitle(@Nullable CharSequence subtitle) {
        // The subtitle goes into the label field, which executeBindings() writes to titleText (bit 2).
        this.label = subtitle;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(56);
        this.requestRebind();
    }

    @Override
    public final void setOnClick(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            this.dirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(62);
        this.requestRebind();
    }

    @Override
    public final void setUrl(@Nullable String url) {
        this.labelKey = url;
        synchronized(this) {
            this.dirtyFlags |= 16L;
        }

        this.notifyPropertyChanged(82);
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        boolean checked = this.checked;
        CharSequence label = this.label;
        CharSequence subtitle = this.subtitle;
        View.OnClickListener onClickListener = this.clickListener;
        String labelKey = this.labelKey;
        // 33 covers bit 1 (checked) and bit 32 (full rebind).
        long bitShifts = dirtyFlags & 33L;
        Drawable selectedImage = null;
        int visible = 0;

        if (bitShifts != 0L) {
            if (bitShifts != 0L) {
                if (checked) {
                    dirtyFlags |= 128L;
                    dirtyFlags |= 512L;
                } else {
                    dirtyFlags |= 64L;
                    dirtyFlags |= 256L;
                }
            }

            // E.g. checked=true gives img_stamp_admission and GONE for the status text;
            // checked=false gives img_stamp_reserved and leaves visible at 0, View.VISIBLE.
            selectedImage = androidx.core.content.ContextCompat.getDrawable(this.stampImage.getContext(), checked ? R.drawable.img_stamp_admission : R.drawable.img_stamp_reserved);

            if (checked) {
                visible = View.GONE;
            }
        }


        // Masks: 34 is label or full rebind, 36 subtitle, 40 click listener and 48 url, each with
        // bit 32.
        bitShifts = dirtyFlags & 34L;
        long dirtyBit = dirtyFlags & 36L;
        long buttonVisibility = dirtyFlags & 40L;
        if ((dirtyFlags & 48L) != 0L) {
            // Passes the progress image and the url, which may be null, to i0.
            androidx.core.view.c1_2.i0(progressImage, labelKey);
        }

        // A setChecked call alone sets only bit 1, so this block runs while the text and listener
        // blocks below are skipped.
        if ((dirtyFlags & 33L) != 0L) {
            stampImage.setImageDrawable(selectedImage);
            statusText.setVisibility(visible);
        }

        if (bitShifts != 0L) {
            TextViewBindingAdapter.setText(titleText, label);
        }
        if (dirtyBit != 0L) {
            TextViewBindingAdapter.setText(subtitleText, subtitle);
        }
        if (buttonVisibility != 0L) {
            // Replaces any listener set earlier; null leaves none.
            actionButton.setOnClickListener(onClickListener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // 32 is in every mask executeBindings uses, so the next pass writes all views.
            this.dirtyFlags = 32L;
        }

        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object value) {
        // Ids match those the setters pass to notifyPropertyChanged; an unknown id returns false.
        if (41 == variableId) {
            // Unboxing a null value throws NullPointerException.
            setChecked((Boolean) value);
        } else if (56 == variableId) {
            setSubtitle((CharSequence) value);
        } else if (20 == variableId) {
            setTitle((CharSequence) value);
        } else if (62 == variableId) {
            setOnClick((View.OnClickListener) value);
        } else {
            if (82 != variableId) {
                return false;
            }

            setUrl((String) value);
        }

        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
