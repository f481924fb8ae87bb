package jp.co.zenvanex.skycompass.home

import io.realm.kotlin.UpdatePolicy
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.MainApplication
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import notification.HomeNotificationInfo

@OptIn(DelicateCoroutinesApi::class)
fun write(data: HomeNotificationInfo) {
    GlobalScope.launch {
        writeSync(data)
    }
}

suspend fun writeSync(data: HomeNotificationInfo) {
    withContext(Dispatchers.IO) {
        // 既に取得済みの場合は処理を終える
        val id = data.id
        // A null id skips the check and always writes.
        if (id != null) {
            if (HomeNotificationsCacheModel.isReadById(id, false)) return@withContext
        }
        val cacheModel = HomeNotificationsCacheModel(data.id, data.date)
        val realm = MainApplication.requireInstance().realm
        realm.writeBlocking {
            try {
                // ALL replaces an existing object with the same primary key instead of failing.
                copyToRealm(cacheModel, UpdatePolicy.ALL)
            } catch (e: Throwable) {
                // Logged only; the caller cannot tell that the save failed.
                CrashLogger.logWithCauses(HomeNotificationsCacheModel::class.java, e)
            }
        }
    }
}
