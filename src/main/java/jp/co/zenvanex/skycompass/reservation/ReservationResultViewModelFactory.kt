/*
 * Builds the result view model from the activity's event.
 */
package jp.co.zenvanex.skycompass.reservation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * リザベ抽選ViewModelファクトリー
 */
class ReservationResultViewModelFactory(private val activity: ReservationResultActivity) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested class is never checked, so a request for any other ViewModel type fails at
        // the caller.
        return ReservationResultViewModel(activity.event) as T
    }
}
