/*
 * Abstract data binding for a screen holding an Epoxy list, a plain RecyclerView and a
 * NestedScrollView under a ConstraintLayout root. All of these are received already inflated
 * through the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyRecyclerView;

import androidx.databinding.ViewDataBinding;

public abstract class ScrollListBinding extends ViewDataBinding
{
    @NonNull
    public final EpoxyRecyclerView epoxyList;
    
    @NonNull
    public final RecyclerView recyclerView;
    
    @NonNull
    public final NestedScrollView scrollView;
    
    @NonNull
    public final ConstraintLayout root;
    
    public ScrollListBinding(@NonNull final Object o, @NonNull final View view, @NonNull final ConstraintLayout root, @NonNull final EpoxyRecyclerView epoxyList, @NonNull final RecyclerView recyclerView, @NonNull final NestedScrollView scrollView) {
        // Zero observable slots, since this layer binds no variables.
        super(o, view, 0);
        this.root = root;
        this.epoxyList = epoxyList;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
    }
}
