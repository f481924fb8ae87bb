package jp.co.zenvanex.skycompass.reservation

import android.content.Context
import android.os.IBinder
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/**
 * The input screen's submit: closes the keyboard and moves on to the confirm step, which shows the
 * selections the view model holds (registrationResult).
 */
object SelectionRequestDialogFragment {
    fun show(
        fragment: Fragment,
        eventId: Int,
        selections: List<ReservationRequestBody.RequestSelection>,
        viewModel: ReservationRegisterViewModel,
        windowToken: IBinder?,
        context: Context,
    ) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(windowToken, 0)
        viewModel.emitStep(ReservationRegisterViewModel.RegistrationStep.CONFIRM)
    }
}
