/*
 * Routes several unrelated callbacks through one class, where each interface method casts `target`
 * to the one type it works with. A preference click opens the terms-of-service page, a pinch
 * gesture rescales a custom edit view, and an activity result reloads the playlist tracks. `call`
 * builds an API request from the target's state, choosing the request by `kind`. `subscribe` runs
 * the rolling-lottery dialog. An instance can only serve the callbacks that match its target's
 * type; any other callback fails its cast with ClassCastException.
 */
package app.festival.barcode

import jp.co.zenvanex.skycompass.api.ApiResponseBody
import retrofit2.Response
import android.app.Activity
import android.os.Parcelable
import android.util.Base64
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.livestream.epoxy.UserSettings
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.kotlin.addTo
import java.util.concurrent.TimeUnit
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.UrlBuilder
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.PostUserWithGameUserRequest
import jp.co.zenvanex.skycompass.collage.CollageRequest
import jp.co.zenvanex.skycompass.festival.lottery.LotteryConfirmActivity
import jp.co.zenvanex.skycompass.firstsetup.ConnectionActivity
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectCharaActivity
import jp.co.zenvanex.skycompass.alravio.customview.CustomEditView
import jp.co.zenvanex.skycompass.alravio.customview.PinchZoomDetector
import jp.co.zenvanex.skycompass.livestream.LiveStreamViewModel2
import jp.co.zenvanex.skycompass.player.activity.playlist.PlaylistEditActivity
import jp.co.zenvanex.skycompass.reservation.ReservationRegisterViewModel
import jp.co.zenvanex.skycompass.reservation.ReservationViewModel
import jp.co.zenvanex.skycompass.submenu.SubMenuAppInfoFragment

/**
 * `target` and `kind` are fixed at construction and every method casts `target` unchecked. The
 * kind given to the constructor therefore has to match the target type that the branch for that
 * kind expects.
 */
class CallbackDispatcher(private val target: Any, private val kind: Int) :
    ObservableOnSubscribe<Any>, Api.Caller<ApiResponseBody>, PinchZoomDetector.ScaleListener, ActivityResultCallback<ActivityResult>,
    Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        val fragment = target as SubMenuAppInfoFragment
        val title = fragment.getString(R.string.sub_menu_row_app_3)
        // The page is a bundled HTML asset resolved through UrlBuilder. It opens in the fragment's
        // own web view under the localized row title.
        val url =
            UrlBuilder.buildWebViewUri("assets/views/terms_of_service.html").toString()
        fragment.openWebPage(title, url)
        // Returning true marks the click as handled.
        return true
    }

    override fun onScaleChanged(detector: PinchZoomDetector) {
        val editView = target as CustomEditView
        val scaleLimits = CustomEditView.scaleLimits
        // The current scale is multiplied by the focus ratio. For example, mScale 1.0 with focusX
        // 300 and focusY 200 gives 1.5.
        val newScale = editView.mScale * (detector.focusX / detector.focusY)
        // A result outside the limits is dropped rather than clamped, so the view keeps its
        // previous scale. Otherwise mScale and the view's scaleX and scaleY stay equal.
        if (scaleLimits.contains(newScale)) {
            editView.mScale = newScale
            editView.scaleX = editView.mScale
            editView.scaleY = editView.mScale
            // The listener is optional; a scale change is reported only when one is attached.
            if (editView.listener != null) {
                editView.listener.onScaleChanged(editView.mScale)
            }
        }
    }

    override fun onActivityResult(param: ActivityResult) {
        val activity = target as PlaylistEditActivity
        val result = param as ActivityResult
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            // Tracks are replaced only on RESULT_OK with a non-null track list under that key. A
            // cancelled result or a missing extra leaves the current tracks shown.
            if (data != null && data.getParcelableArrayListExtra<Parcelable>(
                    "RESULT_KEY_TRACKS"
                ) != null
            ) {
                activity.tracks = data.getParcelableArrayListExtra(
                    "RESULT_KEY_TRACKS"
                )
                activity.showTracks(activity.tracks)
            }
        }
    }

    /**
     * callAny returns differently typed service calls, so the result is cast to the declared type
     * without any runtime check of its elements.
     */
    @Suppress("UNCHECKED_CAST")
    override fun call(service: Api.Service): Observable<Response<ApiResponseBody>> = callAny(service) as Observable<Response<ApiResponseBody>>

    private fun callAny(service: Api.Service): Observable<*> {
        when (kind) {
            //ConnectionActivity
            SELECT_DATE -> {
                val activity = target as ConnectionActivity
                // The UI id is turned into UTF-8 bytes and Base64-encoded. `uiId` and
                // `statusDialog` must both be set before this runs, or `!!` throws.
                val uiId = Base64.encodeToString(
                    activity.uiId!!.toByteArray(charset = Charsets.UTF_8),
                    Base64.DEFAULT
                )
                val gameUserCode: String = activity.statusDialog!!.gameUserCode
                val requestBody = PostUserWithGameUserRequest(uiId, gameUserCode)
                val userSettings: UserSettings = activity.userSettings
                // A user without an app user id is created with POST; an existing one is updated
                // with PUT carrying the same body.
                return if (!userSettings.hasAppUserId()) {
                    service.postUser(requestBody)
                } else {
                    service.putUser(requestBody)
                }
            }
            RELOGIN -> {
                val filterRequest =
                    (target as AlraVioSelectCharaActivity).filterRequest
                return service.getChara3(filterRequest)
            }

            STATUS_DIALOG -> {
                val putPhotoRequest = target as CollageRequest
                return service.putPhoto(putPhotoRequest)
            }

            LOTTERY_COUNT -> {
                val registerViewModel = target as ReservationRegisterViewModel
                val eventId = registerViewModel.eventId
                return service.getReservationEventDetail(eventId)
            }

            else -> {
                // Every kind other than 2, 3, 4 and 8 lands here, including 0 and 1, and needs a
                // ReservationViewModel target.
                val registerViewModel = target as ReservationViewModel
                return service.getReservationResult(registerViewModel.eventInfo.id)
            }
        }
    }

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        // Only kind 1 produces any emissions; kind 0 and every other kind throw as soon as
        // something subscribes.
        when (kind) {
            FIREBASE_EVENT -> {
                // The emitter holder stands nowhere in the code and no screen builds kind 0 here.
                throw UnsupportedOperationException("EmitterHolder")
            }

            SIGN_IN -> {
                val activity = target as LotteryConfirmActivity
                val rootView = View.inflate(activity, R.layout.dialog_rolling_lottery, null)
                val animation: Animation = AnimationUtils.loadAnimation(activity, R.anim.lottery_rotation)
                animation.setInterpolator(LinearInterpolator())
                val dialog =
                        AlertDialog.Builder(activity).setView(rootView).show()
                        // The dialog cannot be dismissed by back press or an outside touch, so it
                        // stays up until code holding `progressDialog` closes it.
                        dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                activity.progressDialog = dialog
                val window = dialog.window
                if (window != null) {
                    val lp = window.attributes
                    // The window width is forced to a fixed pixel value; the height keeps the
                    // dialog's default.
                    lp.width = 888
                    window.attributes = lp
                }
                rootView.findViewById<ImageView>(R.id.lottery_ball_vent)
                    .startAnimation(animation)
                // After a two-second timer, DialogShowConsumer receives the emitter and the
                // activity. The subscription joins the activity's disposables, so clearing those
                // cancels a timer that is still pending.
                Observable.timer(2L, TimeUnit.SECONDS)
                    .subscribe(DialogShowConsumer(emitter, activity))
                    .addTo(activity.disposables)
            }

            else -> {
                // LiveStreamViewModel2 keeps its emitter through its own create block; no screen
                // builds these kinds here.
                throw UnsupportedOperationException("LiveStreamViewModel2 emitter")
            }
        }
    }

    /**
     * These are the only named kinds; 5, 6, 7 and anything above 8 have no constant and fall into
     * the else branches.
     */
    companion object {
        private const val FIREBASE_EVENT = 0
        private const val SIGN_IN = 1
        private const val SELECT_DATE = 2
        private const val RELOGIN = 3
        private const val STATUS_DIALOG = 4
        private const val LOTTERY_COUNT = 8
    }
}
