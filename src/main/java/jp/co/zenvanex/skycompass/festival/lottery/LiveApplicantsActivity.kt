/*
 * Lets a user check whether their current position allows entry to a festival lottery and, if it
 * does, opens the barcode capture screen. onCreate binds the lottery from the intent to a header
 * view model and wires one RxJava pipeline fed by the locationRequests subject. Each emission
 * shows a searching status, gets coordinates from a new tracker, sends them to the lottery check
 * API and handles the verdict on the main thread. Tapping the root view, or a successful
 * permission result, emits into that subject. All subscriptions sit in one CompositeDisposable
 * that onDestroy disposes.
 */
package jp.co.zenvanex.skycompass.festival.lottery

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.transition.b0_2

import androidx.databinding.DataBindingUtil as BinderMapper

import androidx.core.content.ContextCompat as PermissionAsker

import app.databinding.ProfileHeaderBinding

import app.dialog.BasePopupDialogFragment
import app.dialog.BorderLineDialog
import app.dialog.LoadException
import app.dialog.PopupArgs
import app.dialog.YesOnlyDialog

import emitters.LocationOnSubscribe

import app.error.dialog.ErrorHandler


import app.location.LiveApplicantsTracker

import androidx.core.app.ActivityCompat as PermissionRequester

import popup.DialogOnSubscribe

import androidx.core.content.ContextCompat as DrawableLoader

import app.festival.barcode.LotteryItemViewModel
import app.festival.barcode.LotteryViewModelFactory

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject

import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetFestivalLotteriesResponse
import jp.co.zenvanex.skycompass.api.GetWithinLotteryResponse
import jp.co.zenvanex.skycompass.festival.barcodescan.ContinuousCaptureActivity

class LiveApplicantsActivity : AppCompatActivity(), BasePopupDialogFragment.PopupListener {

    /**
     * Popup button callbacks are accepted and do nothing; the dialogs here report through
     * observables instead.
     */
    override fun onButtonClick(index: Int) {
    }

    override fun onButtonClickWithText(index: Int, text: String?) {
    }

    /**
     * Holds the location pipeline and the settings-dialog subscription; once onDestroy disposes
     * it, anything added later is disposed at once.
     */
    val disposables = CompositeDisposable()

    /**
     * One Unit per location check; as a PublishSubject it drops any Unit sent while nothing is
     * subscribed.
     */
    val locationRequests = PublishSubject.create<Unit>()

    /**
     * Set in onCreate from the binding; LocationApiCallFunction reads it for the lottery id and
     * onResume reads it, so both rely on onCreate having finished.
     */
    lateinit var viewModel: LotteryItemViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lottery extra is mandatory; without it the activity throws here instead of showing
        // an empty screen.
        val lotteryinfo = intent.getParcelableExtra<GetFestivalLotteriesResponse.LotteryResponse>("lottery_response") ?: throw IllegalStateException("lottery info is not set.")
        val factory = LotteryViewModelFactory(lotteryinfo, this)
        val binding: ProfileHeaderBinding = BinderMapper.setContentView(this, R.layout.activity_live_applicants)
        binding.bindHeader(ViewModelProvider(this, factory).get(LotteryItemViewModel::class.java))
        binding.lifecycleOwner = this
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHomeAsUpIndicator(DrawableLoader.getDrawable(this@LiveApplicantsActivity, R.drawable.icon_menu_close))
        }

        val viewModel = binding.mHeader
        if (viewModel != null) {
            this.viewModel = viewModel
        } else {
            throw IllegalStateException("viewModel is null")
        }

        // A lottery being re-drawn shows its redraw explanation image instead of the normal one.
        binding.iconImage.imagePath = if (lotteryinfo.isInReLottery()) lotteryinfo.redrawExplanationImage else lotteryinfo.explanationImage
        // A missing festival_id falls back to 0 and is passed unchanged to the capture screen.
        val festivlId = intent.getIntExtra("festival_id", 0)

        // A tap anywhere on the screen starts a check, gated by the permission test in
        // LocationPermissionConsumer.
        binding.root.setOnClickListener {
            LocationPermissionConsumer(this).accept(Unit)
        }

        // Order matters: retryWhen sits before the API call, so it sees only location errors.
        // retry comes after doOnError, so an ApiException is shown first and the whole chain is
        // then resubscribed, waiting for the next tap. Any other error reaches the subscribe error
        // handler and closes the activity.
        locationRequests
            .doOnNext(ShowSearchingConsumer(binding, this))
            .flatMap {
                // A new tracker is built for each request, so every check starts its own location
                // lookup.
                val tracker = LiveApplicantsTracker(this)
                Observable.create(LocationOnSubscribe(tracker, 23))
            }
            .retryWhen(RetryWhenFunction(binding, this))
            .flatMap(LocationApiCallFunction(binding, this))
            .doOnError(ApiErrorConsumer(binding, this))
            .retry(IsApiExceptionPredicate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LotteryResultConsumer(binding,this,lotteryinfo,festivlId) as Consumer<Any>, Consumer<Throwable> { finish() })
            .addTo(disposables)
    }

    // Continues only when the dialog reports button 1, otherwise fails with LoadException.
    object LocationSettingMapper : Function<Number, Observable<Unit>> {
        override fun apply(which: Number): Observable<Unit> =
            if (which.toInt() == 1) Observable.just(Unit) else Observable.error(LoadException())
    }

    /**
     * Builds a GPS prompt dialog with five empty button titles and turns its button result into
     * Unit or a LoadException through LocationSettingMapper.
     */
    class LocationDialogFunction(private val activity: LiveApplicantsActivity) : Function<Unit, Observable<Any>> {
        override fun apply(unit: Unit): Observable<Any> {
            val buttonTitles = Array(5) { "" }
            val title = activity.getString(R.string.lottery_dialog_title_gps)
            val message = activity.getString(R.string.lottery_dialog_gps_message)
            val dialog = BorderLineDialog()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("message", message)
            bundle.putStringArray("buttonTitles", buttonTitles)
            bundle.putInt("message_text_size", 0)
            dialog.arguments = bundle
            dialog.message = message
            dialog.title = title
            val fragmentManager = activity.supportFragmentManager
            // Subscribed on the main thread because the dialog is shown through the fragment
            // manager.
            val observable = Observable.create(DialogOnSubscribe(17, dialog, fragmentManager))
                .subscribeOn(AndroidSchedulers.mainThread())
            return observable.flatMap(LocationSettingMapper)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    class LocationPermissionConsumer(private val activity: LiveApplicantsActivity) : Consumer<Unit> {
        override fun accept(unit: Unit) {
            // The same permission string is checked and requested. Request code 1 is passed, but
            // onRequestPermissionsResult does not compare request codes.
            val permission = android.support.v4.media.b_2.e(2)
            var permissionGranted = true
            if (PermissionAsker.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                PermissionRequester.requestPermissions(activity, arrayOf(android.support.v4.media.b_2.e(2)), 1)
                // Nothing is emitted after a request; onRequestPermissionsResult emits instead
                // when the outcome succeeds.
                permissionGranted = false
            }
            if (permissionGranted) {
                activity.locationRequests.onNext(Unit)
            }
        }
    }

    /**
     * Closes the activity for any error except LoadException, which leaves the screen open.
     */
    class FinishOnErrorConsumer(private val activity: LiveApplicantsActivity) : Consumer<Throwable> {
        override fun accept(err: Throwable) {
            if (err !is LoadException) {
                activity.finish()
            }
        }
    }

    class ShowSearchingConsumer(
        private val binding: ProfileHeaderBinding,
        private val activity: LiveApplicantsActivity
    ) : Consumer<Unit> {
        /**
         * Runs on each request before the location is fetched and makes the status area visible.
         */
        override fun accept(unit: Unit) {
            binding.infoLayout.visibility = View.VISIBLE
            binding.statusText.text = activity.getString(R.string.location_searching)
        }
    }

    class RetryWhenFunction(
        private val binding: ProfileHeaderBinding,
        private val activity: LiveApplicantsActivity
    ) : Function<Observable<Throwable>, Observable<Any>> {
        /**
         * Each location error goes through LocationErrorHandler; whether the chain resubscribes or
         * ends depends on what that handler emits.
         */
        override fun apply(flowable: Observable<Throwable>): Observable<Any> {
            return flowable.flatMap(LocationErrorHandler<Throwable, Any>(binding, activity))
        }
    }

    class LocationApiCallFunction(
        private val binding: ProfileHeaderBinding,
        private val activity: LiveApplicantsActivity
    ) : Function<Pair<Double, Double>, Observable<Any>> {

        /**
         * The pair is sent with first as lat and second as lng, so (35.6, 139.7) becomes lat 35.6,
         * lng 139.7.
         */
        override fun apply(it: Pair<Double, Double>): Observable<Any> {
            // The status changes from searching to validating once coordinates are available.
            binding.statusText.text = activity.getString(R.string.location_validating)
            val viewModel = activity.viewModel
            return Api.call { it2 ->
                it2.getLotteriesCheck(viewModel.lotteryId, mapOf("lat" to it.first, "lng" to it.second))
            } as Observable<Any>
        }
    }

    class ApiErrorConsumer(
        private val binding: ProfileHeaderBinding,
        private val activity: LiveApplicantsActivity
    ) : Consumer<Throwable> {
        /**
         * Hides the status area for every error reaching this point, but shows an error dialog
         * only for ApiException.
         */
        override fun accept(err: Throwable) {
            binding.infoLayout.visibility = View.GONE
            if (err is ApiException) {
                ErrorHandler.showApiError(activity, err)
            }
        }

    }

    /**
     * Limits retry to API failures; location and other errors pass through to the terminal
     * handler, which finishes the activity.
     */
    object IsApiExceptionPredicate : Predicate<Throwable> {
        override fun test(err: Throwable): Boolean {
            return err is ApiException
        }
    }

    class LotteryResultConsumer(
        private val binding: ProfileHeaderBinding,
        private val activity: LiveApplicantsActivity,
        private val response: GetFestivalLotteriesResponse.LotteryResponse,
        private val festivalId:Int
    ) : Consumer<ApiResponse<*>> {
        /**
         * Receives the check response on the main thread; its body is read as
         * GetWithinLotteryResponse.
         */
        override fun accept(it: ApiResponse<*>) {
            binding.infoLayout.visibility = View.GONE

            // Within range: the same lottery and festival id go to the capture screen, and this
            // screen stays open beneath it.
            if ((it.getBody() as GetWithinLotteryResponse).result) {
                val intent = Intent(activity, ContinuousCaptureActivity::class.java)
                intent.putExtra("lottery_response", response)
                intent.putExtra("festival_id", festivalId)
                activity.startActivity(intent)
            }else{
                // An empty or null reason from the server falls back to the default
                // out-of-location message.
                val content = if (TextUtils.isEmpty((it.getBody() as GetWithinLotteryResponse).reason)) {
                    activity.getString(R.string.message_poster_default_out_of_location)
                } else {
                    (it.getBody() as GetWithinLotteryResponse).reason
                }
                // Posting puts the toast on the main looper's queue instead of showing it inside
                // the consumer call.
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(activity, content, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    /**
     * Home acts as back and action_close finishes; both cases still fall through to super, whose
     * result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.action_close -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // On a successful outcome the check starts now that permission is present; otherwise a
        // dialog explains the denial.
        if (b0_2.T0(2, permissions, grantResults)) {
            locationRequests.onNext(Unit)
        } else {
            val args = PopupArgs(this)
            args.title = "\u4f4d\u7f6e\u60c5\u5831\u53d6\u5f97\u30a8\u30e9\u30fc"
            val message = getString(R.string.access_denied_position)
            args.message = message
            // Any result the dialog emits opens the system location settings; a device without
            // that settings screen is ignored.
            YesOnlyDialog.newInstance(args)
                .observeResult(supportFragmentManager)
                .doOnNext {
                    try {
                            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    } catch (e: ActivityNotFoundException) {
                        // ignored
                    }
                }
                .subscribe()
                .addTo(disposables)
        }
        // Called after either branch, so the default handling always runs.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, including a return from the settings screen, so isLoading
        // reflects the current fine-location grant.
        val isPermissionGranted = PermissionAsker.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
        viewModel.isLoading.postValue(isPermissionGranted)
    }

}
