/*
 * Builds the view model for ReservationRegisterActivity from the "event" LotteryEvent in the
 * activity's launch intent, and fails with IllegalStateException when that extra is absent.
 */
package jp.co.zenvanex.skycompass.reservation;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class ReservationRegisterViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final ReservationRegisterActivity activity;

    public ReservationRegisterViewModelFactory(final ReservationRegisterActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * modelClass is not consulted: every call returns a new ReservationRegisterViewModel, cast to
     * whatever type was asked for.
     */
    @NonNull
    @Override
    public final <T extends ViewModel> T create(@NonNull final Class<T> modelClass) {
        final LotteryEvent eventInfo = this.activity.getIntent().getParcelableExtra("event");
        if (eventInfo == null) {
            throw new IllegalStateException("reservation info is not set.");
        }

        //noinspection unchecked
        return (T) new ReservationRegisterViewModel(eventInfo);
    }
}
