/*
 * Abstract data binding for a reservation registration form: a submit button, an included
 * reservation info binding and three included spinner form bindings. Two boolean options, a
 * LiveData flag and a view model are set through the abstract setters. The base class reserves six
 * observed local fields for this layout.
 */
package app.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import android.view.View;
import android.widget.Button;

import jp.co.zenvanex.skycompass.reservation.ReservationRegisterViewModel;

public abstract class ReservationBinding3 extends ViewDataBinding {
    public static final int NONE;
    /**
     * Both options default to false, since nothing in this class assigns them.
     */
    public boolean firstOption;
    public boolean secondOption;
    public LiveData<Boolean> liveFlag;
    public ReservationRegisterViewModel viewModel;
    public final Button submitButton;
    public final ReservationInfoBinding reservationInfo;
    public final SpinnerFormBinding dropdown1;
    public final SpinnerFormBinding dropdown2;
    public final SpinnerFormBinding dropdown3;

    static {
        NONE = 0;
    }

    /**
     * The three SpinnerFormBinding arguments share a type, so their order alone decides which becomes
     * dropdown1, dropdown2 and dropdown3.
     */
    public ReservationBinding3(Object obj, View view, Button button, ReservationInfoBinding reservationInfoBinding,
            SpinnerFormBinding dropdownBinding, SpinnerFormBinding dropdownBinding2, SpinnerFormBinding dropdownBinding3) {
        // The base class sizes its table of observed fields from this count, so every registration
        // made for this layout must use a local field id from 0 to 5.
        super(obj, view, 6);
        this.submitButton = button;
        this.reservationInfo = reservationInfoBinding;
        this.dropdown1 = dropdownBinding;
        this.dropdown2 = dropdownBinding2;
        this.dropdown3 = dropdownBinding3;
    }

    public abstract void setFirstOption(boolean firstOption);

    public abstract void setSecondOption(boolean secondOption);

    public abstract void setLiveFlag(LiveData<Boolean> liveFlag);

    public abstract void setViewModel(ReservationRegisterViewModel viewModel);
}
