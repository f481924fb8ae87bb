/*
 * Abstract data binding for a layout built around a RecyclerView, with a refine dialog as its one
 * bound variable, set through the subclass's setItems.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.festival.GoodsRefineDialog;

public abstract class ListBinding2 extends ViewDataBinding
{
    public static final int NO_FLAGS = 0;
    
    @NonNull
    public final RecyclerView recyclerView;
    
    @Nullable
    public GoodsRefineDialog refineDialog;
    
    public abstract void setItems(@Nullable final GoodsRefineDialog p0);
    
    public ListBinding2(final Object o, @NonNull final View view, @NonNull final RecyclerView recyclerView) {
        // Zero observable slots, so nothing at this level is watched for changes.
        super(o, view, 0);
        this.recyclerView = recyclerView;
    }
}
