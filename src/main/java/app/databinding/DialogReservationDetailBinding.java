/*
 * Abstract data-binding base for one dialog layout. A subclass passes the ten named views to the
 * constructor and implements setViewModel, which stores into the protected viewModel field that
 * getViewModel reads. inflate delegates to ViewDataBinding's inflateInternal with the layout id
 * and a null component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

import app.festival.FestivalViewModel;
import jp.co.zenvanex.skycompass.R;

/**
 * Base of the dialog_reservation_detail binding (CallingCardBinding): its named views and the view
 * model variable.
 */
public abstract class DialogReservationDetailBinding extends ViewDataBinding {
    public final View borderBelowNumber;
    public final TextView errorTextView;
    public final TextView footerTextView;
    public final TextView noticeTextView;
    public final TextView textLabelNumber;
    public final TextView hintTextView;
    public final TextView titleTextView;
    public final View statusLayout;
    public final View noteLayout;
    public final View actionLayout;
    /**
     * Null until setViewModel runs, so getViewModel returns null before then.
     */
    protected FestivalViewModel viewModel;

    public DialogReservationDetailBinding(Object component, View root, View borderBelowNumber,
            TextView errorTextView, TextView footerTextView, TextView noticeTextView,
            TextView textLabelNumber, TextView hintTextView, TextView titleTextView, View statusLayout,
            View noteLayout, View actionLayout) {
        // The 8 is the local field count the base reserves, so observables registered by index
        // must use indexes 0 to 7.
        super(component, root, 8);
        this.borderBelowNumber = borderBelowNumber;
        this.errorTextView = errorTextView;
        this.footerTextView = footerTextView;
        this.noticeTextView = noticeTextView;
        this.textLabelNumber = textLabelNumber;
        this.hintTextView = hintTextView;
        this.titleTextView = titleTextView;
        this.statusLayout = statusLayout;
        this.noteLayout = noteLayout;
        this.actionLayout = actionLayout;
    }

    public abstract void setViewModel(FestivalViewModel viewModel);

    /**
     * With attachToParent true the inflated tree is added to parent. With false, parent only
     * supplies layout params. The concrete class returned comes from the data-binding mapping for
     * this layout id.
     */
    public static DialogReservationDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        return inflateInternal(inflater, R.layout.dialog_reservation_detail, parent, attachToParent, null);
    }

  public FestivalViewModel getViewModel() {
    return viewModel;
  }
}
