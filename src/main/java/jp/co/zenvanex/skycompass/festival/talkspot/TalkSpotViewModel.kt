/*
 * Holds the current talk spot phase in LiveData, starting at MOVIE; setState changes it and
 * observers are notified.
 */
package jp.co.zenvanex.skycompass.festival.talkspot

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class TalkSpotViewModel(application: Application) : AndroidViewModel(application) {
    enum class TalkSpotState {
        MOVIE,
        AR_LOADED,
        MOVIE_ENDED,
        AR,
        PHOTO_MODE,
        PHOTO_MODE_ENDED,
    }

    private val stateLiveData = MutableLiveData<TalkSpotState>()
    val state: LiveData<TalkSpotState> = stateLiveData

    init {
        // postValue delivers the value later on the main thread, so a setState made before that
        // dispatch is overwritten by MOVIE.
        stateLiveData.postValue(TalkSpotState.MOVIE)
    }

    fun setState(state: TalkSpotState) {
        stateLiveData.value = state
    }
}
