/*
 * Launches a coroutine in the owner's viewModelScope that emits Unit on finishEvents; if nothing
 * is collecting at that moment, the Unit is dropped.
 */
package jp.co.zenvanex.skycompass.reservation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class FinishRegistrationCoroutine(
    private val owner: ReservationRegisterViewModel
) {
    operator fun invoke() {
        owner.viewModelScope.launch {
            owner.finishEvents.emit(Unit)
        }
    }
}
