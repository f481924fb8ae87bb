/*
 * Shows an event's reservation lottery result by placing a win, confirm or lose fragment in the
 * container. onCreate reads the event from the intent and binds the layout to
 * ReservationViewModel. If the view model already holds a result, it is shown at once; otherwise
 * the activity observes reservationResult while an API request runs, with loading, progress and
 * error consumers reporting to the view model. Flows from the dialog and reservation view models
 * are collected in lifecycleScope. showResultFragment keeps a per-event read flag in the user
 * settings store.
 */
package jp.co.zenvanex.skycompass.reservation

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.ToolbarBinding
import app.livestream.epoxy.ActivityUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ReservationResultActivity : AppCompatActivity() {

    /**
     * Set in onCreate; showResultFragment builds its read-flag key from event.id, so calling it
     * earlier throws.
     */
    lateinit var event: LotteryEvent
    /**
     * The view model outlives configuration changes, so after a rotation reservationResult may
     * already be filled, which onCreate checks before requesting again.
     */
    private val viewModel: ReservationViewModel by viewModels {
        ReservationResultViewModelFactory(this)
    }

    private val disposables = CompositeDisposable()

    /**
     * ResultDecideDialog obtains this same instance through activityViewModels, so the dialog's
     * flows reach the collectors below.
     */
    private val dialogViewModel: ResultDecideDialog.ResultDecideDialogViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing "event" extra throws here, before any layout is set.
        event = intent.getParcelableExtra("event") ?: throw IllegalStateException("")

        val binding = DataBindingUtil.setContentView<ToolbarBinding>(this, R.layout.activity_reservation_result).apply {
            lifecycleOwner = this@ReservationResultActivity
            setReservation(this@ReservationResultActivity.viewModel)
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = getString(R.string.label_reservation_title)

        viewModel.reservationResult.let {
            if (it.value != null) {
                showResultFragment()
            } else {
                it.observe(this, ResultCloseHandler(this))
                // Fetch the reservation result; the observer above shows it once it arrives
                val model = viewModel
                // The subscription is held in the view model's disposables rather than this
                // activity's.
                Api.call { it.getReservationResult(model.eventInfo.id) }
                    .doOnSubscribe(LoadingStartConsumer2(model))
                    .doOnEach(HideProgressConsumer(model))
                    .subscribe(ResponseConsumer(model), ConnectionErrorConsumer(model))
                    .addTo(model.disposables)
            }
        }
        // launchIn(lifecycleScope) keeps each collector running until the activity is destroyed.
        dialogViewModel.eventFlow
            .onEach(ReservationResultFinishListener(this, null) as suspend (Any?) -> Unit)
            .launchIn(lifecycleScope)
        dialogViewModel.resultFlow
            .onEach(ReservationResultDismissListener(this, null) as suspend (Any?) -> Unit)
            .launchIn(lifecycleScope)

        viewModel.dateFlow.onEach(ReservationResultFragmentInserter(this, null) as suspend (Any?) -> Unit).launchIn(lifecycleScope)
        viewModel.timeFlow.onEach(ReservationResultExitListener(this, null) as suspend (Any?) -> Unit).launchIn(lifecycleScope)
        viewModel.countFlow.onEach(ReservationResultErrorHandler(this, null) as suspend (Any?) -> Unit).launchIn(lifecycleScope)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    fun showResultFragment() {
        // Does nothing while no result has arrived.
        val result = viewModel.reservationResult.value ?: return

        val store = ActivityUtils.getMainApplication(this).applicationData.userSettings.store
        val isResultRead = store.getBoolean("reservation_result_read_${event.id}", false)

        // Example: a winning result on first view has the flag false and gets the win fragment,
        // then the flag becomes true, so the next view gets the confirm fragment. A losing result
        // always gets the lose fragment.
        val fragment: Fragment = if (result.winInfo != null) {
            if (isResultRead) {
                ReservationResultConfirmFragment()
            } else {
                ReservationResultWinFragment()
            }
        } else {
            ReservationResultLoseFragment()
        }

        // replace drops any fragment already in the container, so repeated calls do not stack
        // fragments.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, null)
            .commit()

        // Remember that this event's result has been shown
        if (!isResultRead) {
            store.putBoolean2("reservation_result_read_${event.id}", true)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    class ResultDecideDialog : ReservationPopupDialogFragment {
        private val dialogViewModel: ResultDecideDialogViewModel by activityViewModels()

        /**
         * The no-argument constructor lets the fragment manager recreate the dialog.
         */
        constructor() : super()

        /**
         * Builds a caution-icon popup showing the given message.
         */
        constructor(message: String) : super(R.drawable.icon_caution, message, null, "\u9589\u3058\u308b")

        override fun popupViewModel(): ReservationPopupDialogFragment.ReservationPopupViewModel = dialogViewModel

        class ResultDecideDialogViewModel : ReservationPopupDialogFragment.ReservationPopupViewModel()
    }
}
