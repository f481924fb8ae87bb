/*
 * Abstract base for the reservation binding. It holds the toolbar, the included binding shown
 * while loading, and the view model, which subclasses store through setModel() and callers read
 * through getModel().
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import jp.co.zenvanex.skycompass.reservation.ReservationRegisterViewModel;

public abstract class ReservationBindingBase extends ViewDataBinding {
  public final Toolbar toolbar;
  public final ViewBinderBase2 reservationView;
  protected ReservationRegisterViewModel model;

  public ReservationBindingBase(Object component, View root, Toolbar to, ViewBinderBase2 re) {
    super(component, root, 2);
    this.toolbar = to;
    this.reservationView = re;
  }

  public abstract void setModel(ReservationRegisterViewModel model);

  public ReservationRegisterViewModel getModel() {
    return model;
  }
}
