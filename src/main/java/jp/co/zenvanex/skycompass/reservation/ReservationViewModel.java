package jp.co.zenvanex.skycompass.reservation;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import pc.v_2;
import pc.y_2;

/**
 * Holds the selections and request state for one lottery event; as an androidx ViewModel it
 * outlives configuration changes of the screen using it.
 */
public final class ReservationViewModel extends ViewModel {
    public final LotteryEvent eventInfo;

    @NonNull
    public final y_2 dateChannel;
    @NonNull
    public final v_2 dateFlow;
    @NonNull
    public final y_2 timeChannel;
    @NonNull
    public final v_2 timeFlow;
    @NonNull
    public final y_2 countChannel;
    @NonNull
    public final v_2 countFlow;

    @NonNull
    public final MutableLiveData<Boolean> loading;
    @NonNull
    public final MutableLiveData<ReservationResultResponse> reservationResult;

    @NonNull
    public final CompositeDisposable disposables;

    public ReservationViewModel(@NonNull final LotteryEvent eventInfo) {
        super();
        this.eventInfo = eventInfo;

        // Date, time and count each get their own channel and flow pair, built the same way; keep
        // the three in step when changing one.
        dateChannel = androidx.transition.b0_2.f(0, 0, null, 7);
        dateFlow = new v_2<>(dateChannel);
        timeChannel = androidx.transition.b0_2.f(0, 0, null, 7);
        timeFlow = new v_2<>(timeChannel);
        countChannel = androidx.transition.b0_2.f(0, 0, null, 7);
        countFlow = new v_2<>(countChannel);

        loading = new MutableLiveData<>();
        reservationResult = new MutableLiveData<>();

        disposables = new CompositeDisposable();
    }

    /**
     * clear() disposes every subscription added so far but leaves the container usable, so Rx work
     * stops when the ViewModel is destroyed.
     */
    @Override
    public final void onCleared() {
        disposables.clear();
    }
}
