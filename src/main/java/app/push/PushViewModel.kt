/*
 * Holds push-screen state. enabled is fixed once at construction from
 * userSettings.hasGameUserId(), and impressionEvent is a private PublishSubject of Uri and String
 * pairs.
 */
package app.push

import android.net.Uri
import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.subjects.PublishSubject
import jp.co.zenvanex.skycompass.MainApplication

class PushViewModel : ViewModel() {
    val enabled: Boolean =
        MainApplication.requireInstance().applicationData.userSettings.hasGameUserId()
    private val impressionEvent: PublishSubject<Pair<Uri, String>> = PublishSubject.create()
}
