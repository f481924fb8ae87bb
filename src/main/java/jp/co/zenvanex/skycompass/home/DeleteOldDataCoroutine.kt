package jp.co.zenvanex.skycompass.home

import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.MainApplication
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.types.AppUtils

@OptIn(DelicateCoroutinesApi::class)
fun deleteOldData() {
    // Not bound to any lifecycle; callers that must wait for completion use deleteOldDataSync.
    GlobalScope.launch {
        deleteOldDataSync()
    }
}

suspend fun deleteOldDataSync() {
    withContext(Dispatchers.IO) {
        // Server time is used instead of the device clock.
        val now = MainApplication.requireInstance().serverDate.realTimeNow.time
        val realm = MainApplication.requireInstance().realm
        realm.writeBlocking {
            // 読み込み
            val data = query(HomeNotificationsCacheModel::class).find()
                .filter {
                    val time = it.mDate?.let { it1 -> AppUtils.parseDate(it1)?.timeInMillis }
                    // A missing or unparseable date counts as expired, so that record is deleted
                    // too.
                    time == null || time < now
                }
                // 今の時間より古いデータ、または日付のないデータを抽出
            try {
                // 削除
                data.forEach {
                    delete(it)
                }
            } catch (e: Throwable) {
                // Swallowed, so the transaction still commits any deletes made before the failure.
                CrashLogger.logWithCauses(HomeNotificationsCacheModel::class.java, e)
            }
        }
    }
}
