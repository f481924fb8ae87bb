package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

import jp.co.zenvanex.skycompass.reservation.LotteryEvent;
import t1.k_2;

/**
 * Views arrive as appBar, recyclerView, toolbar; the reservation list is set through
 * setReservations.
 */
public abstract class ReservationListBindingBase extends k_2 {
    public final AppBarLayout appBar;
    public List<LotteryEvent> reservations;
    public final EpoxyRecyclerView recyclerView;
    public final Toolbar toolbar;

    public abstract void setReservations(@Nullable List<LotteryEvent> list);

    public ReservationListBindingBase(Object bindingComponent, @NonNull View root, AppBarLayout appBar, EpoxyRecyclerView recyclerView, Toolbar toolbar) {
        super(root, 0, bindingComponent);
        this.appBar = appBar;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
