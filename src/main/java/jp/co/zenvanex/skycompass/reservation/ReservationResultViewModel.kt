package jp.co.zenvanex.skycompass.reservation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** The result screen's view model is ReservationViewModel (event, result, date/time/count channels). */
typealias ReservationResultViewModel = ReservationViewModel

/** Win screen's "next": shows the confirm screen (dateFlow). */
suspend fun ReservationViewModel.next() = ShowInformationEmitter(this).emit()

/** Lose screen's button: asks the activity to finish (timeFlow). */
fun ReservationViewModel.finishRequest() {
    viewModelScope.launch { FinishRequestEmitter(this@finishRequest).emit() }
}
