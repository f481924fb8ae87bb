/*
 * Runs the startup meta check. After migration it gets meta info, from the server or, when the
 * custom layouts are not yet created, through the preset path. It then clears caches if the
 * clear-cache version advanced and brings assets up to the header's resource version. The response
 * body is kept in mMeta so the success callback on the main thread can write home notifications
 * and hand it to the listener. Errors are logged and sent through ErrorConsumer to onFailure.
 */
package jp.co.zenvanex.skycompass.system

import android.content.Context
import android.text.TextUtils
import androidx.annotation.Keep
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.AssetCacheRepository
import jp.co.zenvanex.skycompass.api.GetMetaResponse
import jp.co.zenvanex.skycompass.api.AlraVioRepository
import jp.co.zenvanex.skycompass.home.deleteOldData
import jp.co.zenvanex.skycompass.home.write
import logging.ErrorLogger
import app.realm.migration.RetryOnErrorFunction

@Keep
class SystemRepository {

    private var mMeta: GetMetaResponse? = null

    /**
     * Errors are logged before retryWhen sees them, and each call builds a fresh RetryMetaHandler,
     * so its retryCount starts at zero for every returned observable.
     */
    fun getMetaInfoObservable(): Observable<ApiResponse<GetMetaResponse>> {
        return Api.call(Api.Service::getMetaInfo)
            .observeOn(Schedulers.newThread())
            .doOnError(ErrorLogger())
            .retryWhen(RetryMetaHandler())
    }

    private val userSettings
        get() = MainApplication.requireInstance().appDataModel

    /**
     * With no stored version it returns true without calling CacheClearManager, so the caller
     * records the server's version on first run; otherwise the manager decides and may throw.
     */
    @Throws(CacheClearManager.CacheClearException::class)
    private fun ifNeedClearCache(targetVersion: String?): Boolean {
        // No version stored yet: treat as needing a clear.
        val version = this.userSettings.store.getString("clear_cache_version", null) ?: return true
        return CacheClearManager.getInstance().ifNeedClearCache(version, targetVersion)
    }

    /**
     * Both custom layouts 2 and 1 must exist; if either is null, startCheck takes the preset path
     * instead of fetching meta directly.
     */
    private fun isCreatedAlraVioData(): Boolean {
        val userSettings = MainApplication.requireInstance().appDataModel
        return userSettings.getCustomLayout(2) != null &&
                userSettings.getCustomLayout(1) != null
    }

    fun startCheck(context: Context, listener: MetaCheckListener): Disposable {
        return AlraVioRepository().getMigrationObservable(context)
            .flatMap {
                if (isCreatedAlraVioData()) {
                    getMetaInfoObservable()
                } else {
                    AlraVioRepository().getPresetObservable(context)
                        .flatMap(SystemMetaInfoMapper(this))
                }
            }
            .flatMap(object : Function<ApiResponse<GetMetaResponse>, ObservableSource<Boolean>> {
                override fun apply(response: ApiResponse<GetMetaResponse>): ObservableSource<Boolean> {
                    mMeta = response.body
                    val app = MainApplication.requireInstance()
                    app.serverDate.setServerTime(response.headers.date)
                    try {
                        // A true result means caches were cleared or no version was stored yet, so
                        // the new version is saved; a clearing failure is logged and becomes a
                        // stream error, which skips the asset update.
                        if (ifNeedClearCache(mMeta!!.clearCacheVersion)) {
                            userSettings.store.putEncryptedString("clear_cache_version", mMeta!!.clearCacheVersion)
                        }
                    } catch (e: CacheClearManager.CacheClearException) {
                        CrashLogger.logWithUserId(e)
                        CrashLogger.logWithCauses(javaClass, e)
                        return Observable.error(e)
                    }
                    val originalVersion = app.applicationData.settings.resourceVersion
                    val headerVersion = response.headers.resourceVersion
                    // A missing header fails the check, and if either version is empty the
                    // comparison is skipped and manifests are set up. For example, stored "5" and
                    // header "5" compare to 0, so the stream emits true without any setup.
                    if (headerVersion == null) {
                        return Observable.error(IllegalStateException("Resource Version is null."))
                    } else if (!TextUtils.isEmpty(headerVersion) && !TextUtils.isEmpty(originalVersion)) {
                        // Assets are already up to date.
                        if (headerVersion.compareTo(originalVersion!!) <= 0) {
                            return Observable.just(true)
                        }
                    }
                    return AssetCacheRepository().getSetUpAssetManifests(headerVersion)
                }
            })
            .subscribeOn(Schedulers.newThread())
            .doOnError(ErrorLogger())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Runs on the main thread after the whole chain emits; old data is deleted before
                // the notifications held in mMeta are written.
                deleteOldData()
                for (info in mMeta!!.homeNotificationInfoList) {
                    write(info!!)
                }
                listener.onSuccess(mMeta!!)
            }, ErrorConsumer(listener))
    }

    class RetryMetaHandler : Function<Observable<Throwable>, ObservableSource<*>> {

        var retryCount: Int = 0

        override fun apply(observable: Observable<Throwable>): ObservableSource<*> {
            return observable.flatMap(RetryOnErrorFunction(this))
        }
    }

    interface MetaCheckListener {
        fun onSuccess(meta: GetMetaResponse)
        fun onFailure(throwable: Throwable)
    }

    /**
     * Records the error with keys before notifying the listener, so the record is kept even if
     * onFailure throws.
     */
    class ErrorConsumer(private val listener: MetaCheckListener) : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            CrashLogger.recordWithKeys(SystemRepository::class.java, throwable)
            listener.onFailure(throwable)
        }
    }
}
