/*
 * Holds the state for registering to the LotteryEvent in args, exposing one-shot events as
 * SharedFlows and the loading flag and API results as LiveData. Loads run through Api.call as Rx
 * Observables, and their subscriptions are kept in disposables until onCleared. Each load sets
 * loading to true on subscribe and back to false on any signal. Failures go through
 * connectionError to errors, and step and finish signals are emitted from viewModelScope
 * coroutines.
 */
package jp.co.zenvanex.skycompass.reservation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiResponse
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class ReservationRegisterViewModel(val args: LotteryEvent) :
    ViewModel() {
    /**
     * These default SharedFlows have no replay or buffer, so an emit with no collector is lost,
     * and otherwise it suspends until every collector takes the value.
     */
    private val stepEvents: MutableSharedFlow<RegistrationStep> = MutableSharedFlow()
    val step: SharedFlow<RegistrationStep> = stepEvents.asSharedFlow()
    private val detailEvents: MutableSharedFlow<Unit> = MutableSharedFlow()
    val detail: SharedFlow<Unit> = detailEvents.asSharedFlow()
    internal val finishEvents: MutableSharedFlow<Unit> = MutableSharedFlow()
    val finish: SharedFlow<Unit> = finishEvents.asSharedFlow()
    val completeEvent: MutableSharedFlow<Unit> = MutableSharedFlow()
    private val errorEvents: MutableSharedFlow<Throwable> = MutableSharedFlow()
    val errors: SharedFlow<Throwable> = errorEvents.asSharedFlow()
    val loading = MutableLiveData<Boolean>()
    val reservationDescription = MutableLiveData<ReservationDescriptionResponse>()
    val eventChoices = MutableLiveData<ReservationRequestOptions>()
    val registrationResult = MutableLiveData<ChoiceSetList>()
    val disposables = CompositeDisposable()
    val eventId: Int get() = args.id

    fun getEventChoices(): Observable<ApiResponse<ReservationRequestOptions>> =
        Api.call { it.getReservationChoices(args.id) }
            .doOnSubscribe { loading.value = true }
            .doOnEach { loading.value = false }
            .doOnNext { eventChoices.value = it.body }
            .doOnError { connectionError(it) }

    fun loadEventChoices() {
        // Errors are already routed by doOnError, and the empty handler only stops Rx from raising
        // OnErrorNotImplementedException.
        getEventChoices().subscribe({}, {}).addTo(disposables)
    }

    fun getEventDetail() {
        Api.call { it.getReservationEventDetail(args.id) }
            .doOnSubscribe { loading.value = true }
            .doOnEach { loading.value = false }
            .subscribe({ reservationDescription.value = it.body }, { connectionError(it) })
            .addTo(disposables)
    }

    fun finishRegistration() {
        FinishRegistrationCoroutine(this).invoke()
    }

    fun connectionError(throwable: Throwable) {
        viewModelScope.launch {
            errorEvents.emit(throwable)
        }
    }

    fun emitStep(step: RegistrationStep) {
        viewModelScope.launch {
            stepEvents.emit(step)
        }
    }

    override fun onCleared() {
        // Disposing the pending calls stops their callbacks from writing LiveData or emitting
        // after the view model is gone.
        disposables.clear()
    }

    enum class RegistrationStep {
        DETAIL,
        ACCOUNT_CHECK,
        INPUT,
        RETURN_TO_INPUT,
        CONFIRM,
        SUMMARY,
        FINISH
    }
}
