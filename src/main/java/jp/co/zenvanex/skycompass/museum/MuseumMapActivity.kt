/*
 * Shows a festival map for a museum, built on MapActivity. It keeps only the tabs whose categories
 * the festival response actually carries, loads the festival through Api into festivalViewModel,
 * and sends failures either to an error activity or to onFailure. Refreshing reopens the screen
 * with the same id and period extras, and leaving asks for confirmation first.
 */
package jp.co.zenvanex.skycompass.museum

import android.app.AlertDialog
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetFestivalResponse
import app.festival.FestivalTab as FestivalCategory
import jp.co.zenvanex.skycompass.festival.MapActivity
import museumui.FinishConfirmListener
import request.GetFestivalRequest
import rx.u

class MuseumMapActivity : MapActivity() {

    /**
     * A main-looper handler that ignores every message it receives.
     */
    override val handler: MapHandler = MapHandler(Looper.getMainLooper())

    override fun refreshCurrentTab() {
        // Rebuilds this screen with the same festival id and period extras instead of refreshing
        // in place. Nothing happens while the screen is finishing.
        if (!this.isFinishing) {
            val intent = Intent(this, MuseumMapActivity::class.java).apply {
                putExtra("festival_id", this@MuseumMapActivity.festivalId)
                // Uses the same extra keys that MuseumTopActivity sets when it first opens this
                // screen, so the new instance reads the period the same way.
                putExtra("festival_start_at", this@MuseumMapActivity.festivalPeriod.first)
                putExtra("festival_end_at", this@MuseumMapActivity.festivalPeriod.last)
            }
            finish()
            startActivity(intent)
        }
    }

    override fun showFinishConfirmDialog() {
        // The dialog is cancelable, so back dismisses it. The cancel button has no listener and
        // only closes the dialog, which leaves finishing to FinishConfirmListener.
        AlertDialog.Builder(this)
                .setMessage(R.string.message_confirm_finish_museum)
                .setCancelable(true)
                .setPositiveButton(R.string.label_ok, FinishConfirmListener(this))
                .setNegativeButton(R.string.label_cancel, null)
                .show()
    }

    /**
     * ミュージアムに実在するカテゴリのみ抽出する
     */
    override fun filterCategories(festivalResponse: GetFestivalResponse): ArrayList<FestivalCategory> {
        // Walks every FestivalCategory in declaration order and keeps one only when its matching
        // response field is non-null; any category outside the five listed is never added. For
        // example, a response with map and goods set and the rest null yields [MAP, GOODS].
        val categories = ArrayList<FestivalCategory>().apply {
            FestivalCategory.values().forEach {
                when (it) {
                    FestivalCategory.MAP -> festivalResponse.map
                    FestivalCategory.OFFICIAL -> festivalResponse.official
                    FestivalCategory.CHECKIN -> festivalResponse.checkin
                    FestivalCategory.GOODS -> festivalResponse.goods
                    FestivalCategory.NOTES -> festivalResponse.notes
                    else -> null
                }?.let { _ ->
                    add(it)
                }
            }
        }
        return categories
    }

    override fun loadInfo() {
        // Subscribes at once; each emitted item is cast to ApiResponse and its body to
        // GetFestivalResponse.
        Api.call(GetFestivalRequest(this, 16)).subscribe(object : u<Any>() {
            override fun onNext(o: Any) {
                (o as ApiResponse<*>?)?.let {
                    (it.body as GetFestivalResponse?)?.let {
                        // A null body leaves the festival unchanged.
                        festivalViewModel.festival.value = it
                    }
                }
            }

            override fun onCompleted() {}

            // Only an ApiException flagged isNeedTransition opens the error activity and skips
            // onFailure. Every other error goes to onFailure.
            override fun onError(e: Throwable) {
                e?.let { error ->
                    CrashLogger.logWithCauses(javaClass, error)
                    // The error is logged with its causes first, whichever path it takes next.
                    // also hands back the same value, so the elvis runs onFailure exactly when the
                    // chosen value is null.
                    if (error is ApiException) {
                        if (error.isNeedTransition) error else null
                    } else {
                        null
                    }.also {
                        it?.openErrorActivity(this@MuseumMapActivity)
                    } ?: onFailure(error)
                } ?: onFailure(e)
            }
        })
    }

    class MapHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            // do nothing
        }
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}
