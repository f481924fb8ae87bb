/*
 * Abstract data binding base with public title and subtitle text fields and abstract setters for
 * title and status; it registers no observable fields and takes the root before the binding
 * component.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.ViewDataBinding;

public abstract class StringBindingBase extends ViewDataBinding {
    public String subtitleText;
    public String titleText;

    public abstract void setTitle(@Nullable String title);

    public abstract void setStatus(@Nullable String status);

    public StringBindingBase(@NonNull View root, Object bindingComponent) {
        super(bindingComponent, root, 0);
    }
}
