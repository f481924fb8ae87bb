/*
 * Emits an error to the stamp-loading error channel inside viewModelScope, since emit suspends.
 */
package jp.co.zenvanex.skycompass.livestream

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * スタンプ取得のエラーチャンネルにエラーをemit
 */
fun getStampError (viewModel: LiveStreamViewModel2, error: Throwable) {
    viewModel.viewModelScope.launch {
        viewModel.stampErrorChannel.emit(error)
    }
}
