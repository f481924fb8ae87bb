package jp.co.zenvanex.skycompass.livestream

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 5秒後にintervalEnabledをtrueにする
 */
fun intervalButton (viewModel: LiveStreamViewModel) {
    viewModel.viewModelScope.launch {
        // If viewModelScope is cancelled during the delay, intervalEnabled is never set.
        delay(5000)
        viewModel.intervalEnabled.value = true
    }
}
