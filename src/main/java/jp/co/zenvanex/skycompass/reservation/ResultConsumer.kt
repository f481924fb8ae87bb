/*
 * Stores an API response's body into the view model's registrationState. The item is cast to
 * ApiResponse<RegistrationResultResponse> and registrationState to MutableLiveData before the body
 * is passed on.
 */
package jp.co.zenvanex.skycompass.reservation

import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse

class ResultConsumer<T : Any>(private val viewModel: ReservationRegisterViewModel) : Consumer<T> {
    override fun accept(apiResponse: T) {
        apiResponse as ApiResponse<RegistrationResultResponse>
        (viewModel.registrationState as MutableLiveData<RegistrationResultResponse?>).j(apiResponse.body)
    }
}
