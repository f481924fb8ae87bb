package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.festival.GoodsRefineDialog;
import t1.k_2;

/**
 * List binding around one RecyclerView.
 */
public abstract class ListBinding2 extends k_2
{
    public static final int NO_FLAGS = 0;
    
    @NonNull
    public final RecyclerView recyclerView;
    
    @Nullable
    public GoodsRefineDialog refineDialog;
    
    /**
     * null is accepted, so subclasses must handle having no dialog.
     */
    public abstract void setItems(@Nullable final GoodsRefineDialog p0);
    
    public ListBinding2(final Object o, @NonNull final View view, @NonNull final RecyclerView recyclerView) {
        super(view, 0, o);
        this.recyclerView = recyclerView;
    }
}
