/*
 * Emits an error to the survey-posting error channel inside viewModelScope, since emit suspends.
 */
package jp.co.zenvanex.skycompass.livestream

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * アンケート投稿のエラーチャンネルにエラーをemit
 */
fun postEnqueteError (viewModel: LiveStreamViewModel2, error: Throwable) {
    viewModel.viewModelScope.launch {
        viewModel.postEnqueteErrorChannel.emit(error)
    }
}
