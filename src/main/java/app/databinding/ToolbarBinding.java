/*
 * Abstract data binding for a layout with a Toolbar and an included content binding; it holds the
 * ReservationViewModel in mReservation, and subclasses implement setReservation.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import jp.co.zenvanex.skycompass.reservation.ReservationViewModel;

import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding extends ViewDataBinding {
    public ReservationViewModel mReservation;
    public final Toolbar toolbar;
    public final ViewBinderBase2 contentBinding;

    public ToolbarBinding(Object _bindingComponent, View _root, Toolbar toolbar, ViewBinderBase2 contentBinding) {
        // Two observable field slots are reserved for the concrete binding.
        super(_bindingComponent, _root, 2);
        this.toolbar = toolbar;
        this.contentBinding = contentBinding;
    }

    public abstract void setReservation(ReservationViewModel reservation);
}
