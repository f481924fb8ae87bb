/*
 * Shows the connect-to-receiver screen with a version label and, when known, the app user id, then
 * after a 500 ms timer runs ConnectReceiverRedirect as the completion action on the main thread.
 * Timer errors go to TimerErrorConsumer instead. Destroying the activity disposes the timer, so
 * the redirect runs only if the screen outlives the delay.
 */
package jp.co.zenvanex.skycompass.firstsetup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.firstsetup.callbacks.ConnectReceiverRedirect
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.databinding.ActivityConnectReceiverBinding
import app.livestream.epoxy.ActivityUtils.getMainApplication
import java.util.concurrent.TimeUnit

/**
 * レシーバーに接続するためのアクティビティです。
 */
class ConnectReceiverActivity : AppCompatActivity() {
    private var timerDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityConnectReceiverBinding =
            ActivityConnectReceiverBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        binding.titleVersion.text = "1.26.1"
        if (getMainApplication(this).appDataModel.appUserId != null) {
            binding.titleAppId.visibility = View.VISIBLE
            binding.titleAppId.text = getMainApplication(this).appDataModel.appUserId
        }
        // Observable.timer emits a single 0L tick and then completes, so the tick consumer runs
        // once and the third argument runs right after it.
        timerDisposable = Observable.timer(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                TimerTickConsumer.instance,
                TimerErrorConsumer.instance,
                ConnectReceiverRedirect(this)
            )
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the fade animations replace the default close transition.
        overridePendingTransition(R.anim.activity_open_fade_in, R.anim.activity_close_fade_out)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (timerDisposable != null) {
            timerDisposable!!.dispose()
        }
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
