/*
 * Hosts a LotteryReDrawViewModel built from the lottery extra and turns its two subjects into
 * lottery requests. onCreate reads the lottery and barcode extras, binds the view model and then
 * subscribes two chains. In the first, submitSubject posts the lottery and opens
 * LotteryResultActivity; in the second, cancelSubject makes the other request and shows its
 * message in a ReLotteryDialogFragment. Both chains report errors through showError2, and every
 * subscription goes into disposables, which onDestroy clears.
 */
package jp.co.zenvanex.skycompass.festival.lottery

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AlertDialog
import androidx.core.content.IntentCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import app.databinding.ScheduleDetailBinding

import app.dialog.PopupArgs
import app.dialog.YesOnlyDialog

import app.error.dialog.ErrorHandler

import app.festival.barcode.LotteryReDrawViewModel
import app.festival.barcode.LotteryViewModelFactory
import app.festival.barcode.ReLotteryDialogFragment
import app.festival.barcode.RetryErrorConsumer

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.kotlin.addTo

import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.api.GetFestivalLotteriesResponse
import jp.co.zenvanex.skycompass.api.PostLotteriesResponse
import jp.co.zenvanex.skycompass.festival.MapActivity

class LotteryConfirmActivity : AppCompatActivity() {

    /**
     * Must be assigned before a submit result or error arrives, because both submit handlers
     * dismiss it.
     */
    lateinit var progressDialog: AlertDialog

    /**
     * showError2 also adds its dialog subscriptions here, so onDestroy disposes them along with
     * both chains.
     */
    val disposables = CompositeDisposable()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val lotteryResponse = IntentCompat.getParcelableExtra(intent, "lottery_response", GetFestivalLotteriesResponse.LotteryResponse::class.java)
        // The activity cannot run without the lottery extra; a missing one throws
        // IllegalStateException with this message.
        checkNotNull(lotteryResponse) { "lottery info is not set." }

        val viewModelFactory = LotteryViewModelFactory(lotteryResponse, this)
        val binding = DataBindingUtil.setContentView<ScheduleDetailBinding>(this, R.layout.activity_lottery_confirm)
        // ViewModelProvider returns the existing view model when the activity is recreated, so its
        // state, including barcodeList, survives configuration changes.
        binding.setItem(ViewModelProvider(this, viewModelFactory).get(LotteryReDrawViewModel::class.java))
        binding.setLifecycleOwner(this)
        val viewModel = checkNotNull(binding.getItem()) { "error" }
        // Falls back to 0 when the extra is absent; the value is only passed on to
        // LotteryResultActivity and to error handling.
        val festivalId = intent.getIntExtra("festival_id", DEFAULT_INDEX)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        val barcodeList = intent.getStringArrayListExtra(applicationContext.getString(R.string.key_lottery_barcode_list))
        checkNotNull(barcodeList) { "lottery info is not set." }
        // Barcodes are copied in only on first creation; after a recreation the retained list
        // already holds them, and adding them again would duplicate each entry.
        if (viewModel.barcodeList.isEmpty()) {
            barcodeList.forEach { barcode ->
                viewModel.barcodeList.add(MutableLiveData<String>().apply { value = barcode })
            }
        }

        binding.setFavorite(lotteryResponse.status == 10)

        // Each submit runs PostLotteryFunction, which waits for both the request and a dialog.
        // Only the response body reaches the handler, which opens LotteryResultActivity with the
        // three extras it reads: post_lotteries_response, lottery_response and festival_id.
        viewModel.submitSubject
            .flatMap(PostLotteryFunction(viewModel, this))
            .map(ResponseBodyMapper())
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any) {
                    val response = o as PostLotteriesResponse
                    this@LotteryConfirmActivity.progressDialog.dismiss()
                    val intent = Intent(this@LotteryConfirmActivity, LotteryResultActivity::class.java)
                    intent.putExtra("post_lotteries_response", response)
                    intent.putExtra("lottery_response", lotteryResponse)
                    intent.putExtra("festival_id", festivalId)
                    startActivity(intent)
                }
            }, object : Consumer<Throwable> {
                // An error ends this subscription, so later submits are no longer handled by this
                // chain.
                override fun accept(o: Throwable) {
                    val e = o as Throwable
                    this@LotteryConfirmActivity.progressDialog.dismiss()
                    LotteryConfirmActivity.showError2(this@LotteryConfirmActivity, festivalId, e)
                }
            }).addTo(disposables)

        // Cancel emissions take the requestLotteries(true) path, and the response message is shown
        // in a ReLotteryDialogFragment; neither handler touches the progress dialog.
        viewModel.cancelSubject
            .flatMap(ExchangeLotteryFunction(viewModel))
            .map(ResponseBodyExtractor())
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any) {
                    val responseBody = o as PostLotteriesResponse
                    val dialogFragment = ReLotteryDialogFragment()
                    val arguments = Bundle()
                    arguments.putString("message", responseBody.message)
                    dialogFragment.arguments = arguments
                    dialogFragment.show(this@LotteryConfirmActivity.getSupportFragmentManager(), null)
                }
            }, object : Consumer<Throwable> {
                override fun accept(o: Throwable) {
                    val e = o as Throwable
                    LotteryConfirmActivity.showError2(this@LotteryConfirmActivity, festivalId, e)
                }
            }).addTo(disposables)
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Disposing here keeps pending requests and error dialogs from calling back into a
        // destroyed activity.
        disposables.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> onBackPressed()
            R.id.action_close -> {
                // CLEAR_TOP together with SINGLE_TOP brings an existing MapActivity in the task to
                // the front and finishes the screens above it, instead of stacking a new map.
                Intent(this, MapActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(this)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * An ApiException that needs a transition opens its error screen; any other error shows
         * the lottery error dialog, with a fixed text when it has no message.
         */
        private fun showError2(activity: LotteryConfirmActivity, festivalId: Int, err: Throwable) {
            if (err is ApiException && err.isNeedTransition) {
                ErrorHandler.showApiError(activity, err)
            } else {
                val args = PopupArgs(activity)
                args.title = "抽選エラー"
                // A null localized message falls back to a fixed text saying that an unknown error
                // occurred.
                args.message = err.localizedMessage ?: "不明なエラーが発生しました。"
                // The dialog's result goes to RetryErrorConsumer with the festival id, and the
                // subscription joins the activity's disposables.
                YesOnlyDialog.newInstance(args)
                    .observeResult(activity.getSupportFragmentManager())
                    .subscribe(RetryErrorConsumer(activity, festivalId))
                    .addTo(activity.disposables)
            }
        }

        /**
         * Festival id used when the intent carries none.
         */
        private const val DEFAULT_INDEX: Int = 0
    }
}
