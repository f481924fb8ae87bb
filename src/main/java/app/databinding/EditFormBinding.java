/*
 * Abstract base for an edit form's data binding. It keeps the toolbar, the confirm button, several
 * text views and a nested content binding. It also holds the string and flag variables that the
 * subclass setters write before the binding pass copies them into the views. The subclass
 * implements both the setters and that pass.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import androidx.databinding.ViewDataBinding;

public abstract class EditFormBinding extends ViewDataBinding
{
    @NonNull
    public final Button confirmButton;
    
    @NonNull
    public final TextView titleView;
    
    @NonNull
    public final TextView subtitleView;
    
    @NonNull
    public final TextView hintView;
    
    @NonNull
    public final TextView errorView;
    
    @NonNull
    public final TextView labelView;
    
    @NonNull
    public final Toolbar toolbar;
    
    /**
     * Nested binding for the content area, received already built through the constructor.
     */
    @NonNull
    public final ViewBinderBase2 contentBinding;
    
    @Nullable
    public String errorText;
    
    /**
     * Bound flag written through setEditable in the subclass; it is false until set.
     */
    public boolean editable;
    
    @Nullable
    public String titleText;
    
    @Nullable
    public String labelText;
    
    @Nullable
    public String actionText;
    
    @Nullable
    public String hintText;
    
    @Nullable
    public String subtitleText;
    
    @Nullable
    public String descriptionText;
    
    public abstract void setEditable(final boolean p0);
    
    public abstract void setTitle(@Nullable final String p0);
    
    public abstract void setDescription(@Nullable final String p0);
    
    public abstract void setPlaceholder(@Nullable final String p0);
    
    public abstract void setHint(@Nullable final String p0);
    
    public abstract void setErrorText(@Nullable final String p0);
    
    public abstract void setLabel(@Nullable final String p0);
    
    public abstract void setSubtitle(@Nullable final String p0);
    
    public EditFormBinding(@NonNull final Object o, @NonNull final View view, final Button confirmButton, final TextView titleView, final TextView subtitleView, final TextView hintView, final TextView errorView, final TextView labelView, final Toolbar toolbar, @NonNull final ViewBinderBase2 contentBinding) {
        // The 1 tells ViewDataBinding to reserve one slot for an observable that this binding can
        // track.
        super(o, view, 1);
        this.confirmButton = confirmButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.hintView = hintView;
        this.errorView = errorView;
        this.labelView = labelView;
        this.toolbar = toolbar;
        this.contentBinding = contentBinding;
    }
}
