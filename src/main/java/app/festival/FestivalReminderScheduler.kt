/*
 * Stores a festival's reservations and lottery wins in the "fes" preferences as JSON. It turns
 * them into high-priority local reminders five minutes before each start time. saveReservation and
 * saveLotteryWin update the stored data and then call scheduleReservationReminders. That method
 * cancels every local notification and rebuilds the schedule from what is stored. When stored JSON
 * fails to parse or nothing schedulable remains, the matching key is removed. The current time
 * comes from the application's server clock when one is available, and from the device clock
 * otherwise.
 */
package app.festival

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import app.types.AppUtils
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import java.util.Calendar
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.GetFestivalReservationResponse
import jp.co.zenvanex.skycompass.api.GetLotteriesResultResponse
import jp.zenvanex.omotenashi.plain.OmotenashiPush
import jp.zenvanex.omotenashi.push.LocalNotificationPriority

object FestivalReminderScheduler {

    /**
     * Looked up on every access through the application instance rather than the callers'
     * contexts.
     */
    private val preferences: SharedPreferences
        get() = MainApplication.instance.getSharedPreferences("fes", Context.MODE_PRIVATE)

    fun scheduleReservationReminders(context: Context?) {
        // Cancelling everything first makes each call replace the whole schedule, so reminders for
        // removed or changed entries disappear.
        OmotenashiPush.cancelAllLocalNotification(MainApplication.instance)

        // 予約
        preferences.getString("reservations", null)?.let saved@{ json ->
            val gson = GsonBuilder().create()
            // Malformed JSON yields null, which falls through to removing the key below.
            val response = try {
                gson.fromJson(json, GetFestivalReservationResponse::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
            response?.let {
                // Only waiting and delayed-waiting reservations get a reminder.
                val reservations = response.reservations.filter {
                    when (it.getStatus()) {
                        GetFestivalReservationResponse.ReservationResponse.Status.WAITING,
                        GetFestivalReservationResponse.ReservationResponse.Status.WAITING_DELAYED -> true
                        else -> false
                    }
                }.mapNotNull {
                    // Example: startAt 10:00 gives a reminder at 09:55. A start date that fails to
                    // parse drops the reservation.
                    AppUtils.parseDate(it.startAt)?.apply {
                        add(Calendar.MINUTE,-5)
                    }?.let { date ->
                        Pair(it.timeFrameId, date)
                    }
                }.filter { (_, timestamp) ->
                    val time = (context?.applicationContext as MainApplication?)?.serverDate?.realTimeNow?.time ?: System.currentTimeMillis()
                    // With the clock at 09:56, that 09:55 reminder is already past and is filtered
                    // out.
                    timestamp.timeInMillis > time
                }

                if (reservations.isNotEmpty()) {
                    reservations.forEach { (id, timestamp) ->
                        val ctx = MainApplication.instance
                        // One tag per time frame, and cancelling it first keeps a single reminder
                        // per reservation.
                        val tag = "fes_reservation_reminder_${id}"
                        OmotenashiPush.cancelLocalNotification(ctx, tag)
                        val text = ctx.getString(R.string.message_notification_remind)
                        timestamp?.let {
                            OmotenashiPush.scheduleLocalNotification(ctx, null, text, it, tag, LocalNotificationPriority.PRIORITY_HIGH, id, "", "")
                        }
                    }
                    // Returning from the labelled let skips the key removal below but still goes
                    // on to the lottery part.
                    return@saved
                }
            }
            // Reached when the JSON failed to parse or no waiting reservation has a future
            // reminder.
            preferences.edit().remove("reservations").apply()
        }

        val lotteryJsonStrings = try {
            // getStringSet throws ClassCastException when the key holds another type. The key is
            // then removed and no lottery reminders are set on this run.
            preferences.getStringSet("reservations_win", null)
        } catch (e: ClassCastException) {
            preferences.edit().remove("reservations_win").apply()
            return
        }
        val parsedLotteries = mutableListOf<GetLotteriesResultResponse>()
        lotteryJsonStrings?.let { lotteries ->
            val gson = GsonBuilder().create()
            lotteries.forEach {
                try {
                    val lottery = gson.fromJson(it, GetLotteriesResultResponse::class.java)
                    parsedLotteries.add(lottery)
                } catch (e: JsonSyntaxException) {
                    // A bad entry removes the whole stored set, but the entries parsed so far are
                    // still scheduled below.
                    MainApplication.instance.getSharedPreferences("fes", Context.MODE_PRIVATE).edit().remove("reservations_win").apply()
                }
            }
        }

        val lotteriesFiltered = parsedLotteries.filter { lotteryResponse ->
            val time = (context?.applicationContext as MainApplication?)?.serverDate?.realTimeNow?.time ?: System.currentTimeMillis()
            // Keeps a lottery only if meetingStartAt parses and that time minus five minutes is
            // still ahead of now; otherwise false drops it.
            AppUtils.parseDate(lotteryResponse.meetingStartAt)?.apply {
                add(Calendar.MINUTE,-5)
            }?.let { it.timeInMillis > time } ?: false
        }

        if (lotteriesFiltered.isNotEmpty()) {
            lotteriesFiltered.forEach {
                AppUtils.parseDate(it.meetingStartAt)?.apply {
                    add(Calendar.MINUTE,-5)
                }.let { time ->
                    val id = it.lotteryId
                    val ctx = MainApplication.instance
                    val tag = "fes_reservation_reminder_${id}"
                    OmotenashiPush.cancelLocalNotification(ctx, tag)
                    val text = ctx.getString(R.string.message_notification_remind_win)
                    time?.let {
                        OmotenashiPush.scheduleLocalNotification(ctx, null, text, it, tag, LocalNotificationPriority.PRIORITY_HIGH, id, "", "")
                    }
                }
            }
        } else {
            // No future lottery meeting remains, so the stored set is removed.
            preferences.edit().remove("reservations_win").apply()
        }
    }

    fun saveReservation(response: GetFestivalReservationResponse?, context: Context) {
        val str = response?.let { GsonBuilder().create().toJson(response) }
        // A null response becomes a blank string, which removes the key instead of storing it.
        val st = str ?: ""
        val edit = preferences.edit()
        when {
            st.isNotBlank() -> edit.putString("reservations", st)
            else -> edit.remove("reservations")
        }
        edit.apply()
        // Rescheduling right after apply reads back what was just written, because apply updates
        // the in-memory preferences at once.
        scheduleReservationReminders(context)
    }

    fun saveLotteryWin(response: GetLotteriesResultResponse?, context: AppCompatActivity) {
        // The new set starts with this response's JSON; a null response adds nothing.
        val set = response?.let { GsonBuilder().create().toJson(response) }.let {
            listOfNotNull(it)
        }.toSet().toHashSet()

        try {
            preferences.getStringSet("reservations_win", null)?.let { list ->
                list.filter {
                    try {
                        val stored = GsonBuilder().create().fromJson(it, GetLotteriesResultResponse::class.java)
                        // A stored win with the same lotteryId is dropped so that the new JSON
                        // replaces it. With a null response every parseable entry is kept, and
                        // unparseable entries are always dropped.
                        response == null || stored.lotteryId != response.lotteryId
                    } catch (e: JsonSyntaxException) {
                        false
                    }
                }.forEach {
                    set.add(it)
                }
            }
        } catch (e: ClassCastException) {
            preferences.edit().remove("reservations").apply()
        }

        val edit = preferences.edit()
        when {
            // set is a fresh HashSet built here, not the instance that getStringSet returned.
            set.isNotEmpty() -> edit.putStringSet("reservations_win", set)
            else -> edit.remove("reservations_win")
        }
        edit.apply()
        scheduleReservationReminders(context)
    }
}
