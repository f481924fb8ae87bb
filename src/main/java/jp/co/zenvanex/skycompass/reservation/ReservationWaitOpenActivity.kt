/*
 * Shows the details of a lottery event that has not opened yet, taken from the "event" intent
 * extra. A detail request fills in the title and subtitle while a progress flag is shown. Errors
 * either open a separate error screen or show a dialog. Closing that dialog finishes this
 * activity, because the dialog and the activity share one ErrorViewModel.
 */
package jp.co.zenvanex.skycompass.reservation

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.ReservationRegistrationBaseBinding
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiException
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ReservationWaitOpenActivity : AppCompatActivity() {
    /**
     * This is the same instance that ErrorDialogFragment gets through activityViewModels, which is
     * why its resultFlow reaches this activity.
     */
    private val viewModel by viewModels<ErrorDialogFragment.ErrorViewModel>()
    private val disposables = CompositeDisposable()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, onCreate returns before any content view or request is set up.
        val event = intent.getParcelableExtra<LotteryEvent>("event") ?: return
        val dataBinding = DataBindingUtil.setContentView<ReservationRegistrationBaseBinding>(this, R.layout.activity_reservation_event_detail)
        dataBinding.reservation = event
        setSupportActionBar(dataBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        dataBinding.buttonNext.setOnClickListener { finish() }
        // エラーダイアログが閉じられたら画面も閉じる
        // The lone "閉じる" button (and cancel) report on resultFlow, as on the waiting screen.
        viewModel.resultFlow.onEach { finish() }.launchIn(lifecycleScope)
        // doOnSubscribe turns the progress flag on, and doOnEach turns it off on either success or
        // error.
        Api.call { it.getReservationEventDetail(event.id) }
            .doOnSubscribe { dataBinding.showProgress = true }
            .doOnEach { dataBinding.showProgress = false }
            .subscribe(
                { dataBinding.subtitle = it.body.description; dataBinding.title = it.body.notes },
                {
                    // Errors that need a transition open the error screen. All other errors,
                    // including non-API ones, show the dialog, with a fallback text when there is
                    // no message.
                    val apiException = it as? ApiException
                    if (apiException != null && apiException.isNeedTransition) { apiException.openErrorActivity(this) }
                    else {
                        ErrorDialogFragment(it.message ?: "不明なエラーが発生しました。").show(supportFragmentManager, null)
                    }
                }
            )
            .addTo(disposables)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes the pending request, so its callbacks no longer touch the binding
        // after destruction.
        disposables.clear()
    }

    class ErrorDialogFragment : ReservationPopupDialogFragment {
        /**
         * The no-argument constructor lets the fragment manager recreate the dialog. The message
         * constructor passes the caution icon, the text and a single close label.
         */
        constructor() : super()
        constructor(message: String) : super(R.drawable.icon_caution, message, null, "閉じる")
        private val viewModel by activityViewModels<ErrorViewModel>()
        /**
         * Hands the base dialog the activity-scoped ErrorViewModel, so its results go to the flow
         * the activity collects.
         */
        override fun popupViewModel(): ReservationPopupDialogFragment.ReservationPopupViewModel = viewModel
        class ErrorViewModel : ReservationPopupDialogFragment.ReservationPopupViewModel()
    }
}
