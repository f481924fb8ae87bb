package jp.co.zenvanex.skycompass.home

import io.realm.kotlin.UpdatePolicy
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.MainApplication
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@OptIn(DelicateCoroutinesApi::class)
fun writeReadTrueById(Id: String) {
    GlobalScope.launch {
        writeReadTrueByIdSync(Id)
    }
}

suspend fun writeReadTrueByIdSync(Id: String) {
    withContext(Dispatchers.IO) {
        val realm = MainApplication.requireInstance().realm
        realm.writeBlocking {
            try {
                // 読み込み
                query(HomeNotificationsCacheModel::class, "${HomeNotificationsCacheModel::mHomeNotificationsId.name} = $0", Id).find().forEach {
                    // readFlgTrueを保存
                    it.mReadFlg = true
                    copyToRealm(it, UpdatePolicy.ALL)
                }
            } catch (e: Throwable) {
                // Swallowed, so records flagged before the failure are still committed.
                CrashLogger.logWithCauses(HomeNotificationsCacheModel::class.java, e)
            }
        }
    }
}
