package jp.co.zenvanex.skycompass.livestream

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 5秒後にintervalEnabledをtrueにする
 */
fun intervalButton (viewModel: LiveStreamViewModel2) {
    viewModel.viewModelScope.launch {
        // If viewModelScope is cancelled during the delay, isSendable is never set.
        delay(5000)
        viewModel.isSendable.value = true
    }
}
