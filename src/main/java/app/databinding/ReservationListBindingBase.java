/*
 * Abstract data binding base holding an app bar, a recycler view and a toolbar, plus a public list
 * of lottery events set through the abstract setReservations; it registers no observable fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

import jp.co.zenvanex.skycompass.reservation.LotteryEvent;
import androidx.databinding.ViewDataBinding;

public abstract class ReservationListBindingBase extends ViewDataBinding {
    public final AppBarLayout appBar;
    /**
     * Public and non-final, so it can be read or replaced directly as well as through the setter.
     */
    public List<LotteryEvent> reservations;
    public final EpoxyRecyclerView recyclerView;
    public final Toolbar toolbar;

    public abstract void setReservations(@Nullable List<LotteryEvent> list);

    public ReservationListBindingBase(Object bindingComponent, @NonNull View root, AppBarLayout appBar, EpoxyRecyclerView recyclerView, Toolbar toolbar) {
        super(bindingComponent, root, 0);
        this.appBar = appBar;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
