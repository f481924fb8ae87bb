/*
 * Holds screen state for a reservation: the LotteryEvent it was created with, three shared flows
 * for date, time and count, LiveData for a loading flag and a ReservationResultResponse, and an
 * RxJava container of subscriptions. Each flow pairs a MutableSharedFlow that can be emitted into
 * with a read-only SharedFlow view for collectors. onCleared clears the container when the view
 * model is discarded.
 */
package jp.co.zenvanex.skycompass.reservation;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;

public final class ReservationViewModel extends ViewModel {
    public final LotteryEvent eventInfo;

    @NonNull
    public final MutableSharedFlow dateChannel;
    @NonNull
    public final SharedFlow dateFlow;
    @NonNull
    public final MutableSharedFlow timeChannel;
    @NonNull
    public final SharedFlow timeFlow;
    @NonNull
    public final MutableSharedFlow countChannel;
    @NonNull
    public final SharedFlow countFlow;

    @NonNull
    public final MutableLiveData<Boolean> loading;
    @NonNull
    public final MutableLiveData<ReservationResultResponse> reservationResult;

    @NonNull
    public final CompositeDisposable disposables;

    public ReservationViewModel(@NonNull final LotteryEvent eventInfo) {
        super();
        this.eventInfo = eventInfo;

        // With no replay and no extra buffer, a value emitted while nothing collects is lost, and
        // emit suspends until every active collector has taken it.
        dateChannel = kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow(0, 0, kotlinx.coroutines.channels.BufferOverflow.SUSPEND);
        dateFlow = FlowKt.asSharedFlow(dateChannel);
        timeChannel = kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow(0, 0, kotlinx.coroutines.channels.BufferOverflow.SUSPEND);
        timeFlow = FlowKt.asSharedFlow(timeChannel);
        countChannel = kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow(0, 0, kotlinx.coroutines.channels.BufferOverflow.SUSPEND);
        countFlow = FlowKt.asSharedFlow(countChannel);

        // Both start with no value until something posts one.
        loading = new MutableLiveData<>();
        reservationResult = new MutableLiveData<>();

        disposables = new CompositeDisposable();
    }

    @Override
    public final void onCleared() {
        // clear disposes every subscription added but leaves the container usable.
        disposables.clear();
    }
}
