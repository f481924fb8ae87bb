/*
 * Re-registers reservation reminders after a reboot by passing the possibly null context to the
 * scheduler; the intent is not read.
 */
package jp.co.zenvanex.skycompass.festival

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.festival.FestivalReminderScheduler

/**
 * 端末再起動後のリマインダー設定を登録するReceiver
 */
class FestivalBootCompleteReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        FestivalReminderScheduler.scheduleReservationReminders(context)
    }

}
