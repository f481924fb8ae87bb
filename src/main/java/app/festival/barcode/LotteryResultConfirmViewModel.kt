/*
 * Holds state shared by the result confirmation screen and SeatCancelDialogFragment, which gets
 * the same instance through activityViewModels. The dialog's OK button calls
 * clickOkInSeatCancelDialog, which emits one Unit on events.
 */
package app.festival.barcode

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class LotteryResultConfirmViewModel(val app: Application): AndroidViewModel(app) {
    val barcodeCode = MutableLiveData<String>()
    val barcodeCodes = MutableLiveData<List<String>>()
    val statusText = MutableLiveData<String>()
    val dateText = MutableLiveData<String>()
    val pendingCodeSlots = MutableLiveData<String>()
    val resultSlots =MutableLiveData<String>()
    val hintText = MutableLiveData<String>()
    val errorText = MutableLiveData<String>()
    val messageText = MutableLiveData<CharSequence>()
    /**
     * This is a plain list rather than LiveData, so observers see no changes to it.
     */
    val messageSlots = ArrayList<String>()
    val visibilityFlag = MutableLiveData<Boolean>()
    /**
     * It has no replay or buffer, so an emission made while nothing collects is lost.
     */
    val eventFlow = MutableSharedFlow<Unit>()
    val events = eventFlow.asSharedFlow()

    /**
     * OKを通知したことを送り付けた
     */
    fun clickOkInSeatCancelDialog() {
        // Launching in viewModelScope lets the suspending emit run outside the click handler and
        // outlive the dialog.
        viewModelScope.launch {
            eventFlow.emit(Unit)
        }
    }
}
