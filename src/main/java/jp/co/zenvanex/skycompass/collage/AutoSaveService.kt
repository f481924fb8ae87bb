/*
 * Offers a bound save call built as a cold Rx chain over a single Unit value. The idle check may
 * drop that value; otherwise the start callback, the API call and the stop callback run around it.
 */
package jp.co.zenvanex.skycompass.collage

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import app.collage.callbacks.AutoSaveApiCall
import app.collage.callbacks.AutoSaveIdlePredicate
import app.collage.callbacks.AutoSaveStarter
import app.collage.callbacks.AutoSaveStopper
import io.reactivex.rxjava3.core.Observable
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.ApiResponseBody
import jp.co.zenvanex.skycompass.alravio.layout.AlraVioLayout

/**
 * Bound by the photo screen: saves the current layout with putPhoto, one request at a time.
 */
class AutoSaveService : Service() {
    var connecting = false

    inner class SaveBinder : Binder() {
        /**
         * Nothing runs until the result is subscribed. If the filter drops the value, the result
         * completes empty with no request, and doOnEach also sees errors and completion.
         */
        fun save(layout: AlraVioLayout): Observable<ApiResponse<ApiResponseBody>> =
            Observable.just(Unit)
                .filter(AutoSaveIdlePredicate(this@AutoSaveService))
                .doOnNext(AutoSaveStarter(this@AutoSaveService))
                .flatMap(AutoSaveApiCall(this@AutoSaveService, layout))
                .doOnEach(AutoSaveStopper(this@AutoSaveService))
    }

    override fun onBind(intent: Intent?): IBinder = SaveBinder()
}
