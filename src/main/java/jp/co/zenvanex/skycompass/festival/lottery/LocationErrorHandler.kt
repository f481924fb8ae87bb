/*
 * Converts an error into an observable result, and hides the info layout for every error it
 * receives. For a LocationException with one of four known reasons, it shows a one-button dialog
 * with a matching message and emits that dialog's result in place of the error. Every other error
 * is re-emitted unchanged.
 */
package jp.co.zenvanex.skycompass.festival.lottery

import android.view.View
import app.databinding.ProfileHeaderBinding
import app.dialog.PopupArgs
import app.dialog.YesOnlyDialog
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import app.location.LocationException

/**
 * 位置情報取得エラーハンドリング.
 */
class LocationErrorHandler<T, R : Any>(
    private val binding: ProfileHeaderBinding,
    private val activity: LiveApplicantsActivity
) : Function<Throwable, Observable<R>> {
    override fun apply(error: Throwable): Observable<R> {
        // 位置情報取得エラーダイアログを表示
        binding.infoLayout.visibility = View.GONE
        // All four handled reasons share this title; each branch below sets only the message.
        val args = PopupArgs(activity)
        args.title = "位置情報取得エラー"
        if (error is LocationException) {
            // Only PERMISSION_DENIED opens the location settings after the dialog closes. Unknown reasons, like
            // errors that are not LocationException, are passed on unchanged.
            when (error.reason) {
                LocationException.ErrorType.PERMISSION_DENIED -> {
                    args.message = activity.getString(jp.co.zenvanex.skycompass.R.string.access_denied_position)
                    // doOnNext runs LocationSettingsOpener on each value the dialog emits and
                    // leaves the value itself unchanged.
                    return YesOnlyDialog.newInstance(args)
                        .observeResult(activity.supportFragmentManager)
                        .doOnNext(LocationSettingsOpener<Int>(activity)) as Observable<R>
                }
                LocationException.ErrorType.DISABLED -> {
                    args.message = activity.getString(jp.co.zenvanex.skycompass.R.string.message_poster_failed_location)
                }
                LocationException.ErrorType.DETECT_MOCK_LOCATION -> {
                    args.message = activity.getString(jp.co.zenvanex.skycompass.R.string.message_detect_fake_location)
                }
                LocationException.ErrorType.TIMEOUT -> {
                    args.message = activity.getString(jp.co.zenvanex.skycompass.R.string.location_advise_mes)
                }
                else -> return Observable.error(error)
            }
            // Only DISABLED, DETECT_MOCK_LOCATION and TIMEOUT reach this point, because their
            // branches set a message and fall through; their dialog result is emitted without
            // opening settings.
            return YesOnlyDialog.newInstance(args)
                .observeResult(activity.supportFragmentManager) as Observable<R>
        }
        return Observable.error(error)
    }
}
