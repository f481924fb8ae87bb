/*
 * Loads the live-stamp image list from the API, then returns the bitmaps either from a private
 * "image_cache" app directory or by downloading them with Glide, as maps keyed "stamp:<name
 * without .png>". getStampImages reads the cache through getImageCash first and calls
 * downloadImages when any name is missing, then emits the map on subject. downloadStampImages
 * always downloads and only reports completion through an Observable. Both methods keep their API
 * subscriptions in one CompositeDisposable, and an AtomicBoolean keeps a second getStampImages
 * call from starting while one is running. Callers get the single shared instance from
 * getInstance.
 */
package jp.co.zenvanex.skycompass.api

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.Keep
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.LinkedHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.getMediaUri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Keep
class ImageDownloadRepository private constructor() {
    /**
     * Holds the API subscriptions created by both fetch methods so cancel can stop them together.
     */
    private val disposable: CompositeDisposable = CompositeDisposable()
    /**
     * Set to true when getStampImages starts and reset on every way out: full cache hit, finished
     * download, null body or API error.
     */
    private val isRunning = AtomicBoolean(false)

    /**
     * Carries getStampImages results to observers; it gets an empty map on a null body or an API
     * failure, and, being a PublishSubject, replays nothing to late subscribers.
     */
    var subject: PublishSubject<Map<String, Bitmap>> = PublishSubject.create()

    /**
     * Disposes and removes every tracked API subscription.
     */
    private fun cancel() {
        disposable.dispose()
        disposable.clear()
    }

    /**
     * Deletes each entry directly inside the cache directory; listFiles returns null when the
     * directory can't be listed, and then nothing is deleted.
     */
    fun clearFiles() {
        val contextWrapper = ContextWrapper(MainApplication.requireInstance())
        val cacheDir = contextWrapper.getDir("image_cache", Context.MODE_PRIVATE)
        if (cacheDir.isDirectory) {
            cacheDir.listFiles()?.forEach { file ->
                file.delete()
            }
        }
    }

    /**
     * Emits one true and completes once downloads end, even when some images failed, because the
     * result map is not checked; the API error or a fixed-message error is emitted instead when
     * the call fails or the body is null.
     */
    @SuppressLint("CheckResult")
    fun downloadStampImages(): Observable<Boolean>
            = Observable.create { subscriber ->
        Api.call { it.getLiveStamps() }
                .observeOn(Schedulers.newThread())
                .subscribe({ response ->
                    val result = response?.body
                    if (result != null) {
                        // Each call creates its own scope that is not tied to any lifecycle, so
                        // the download keeps going after the caller stops listening.
                        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                            downloadImages(result.directory, result.names, object : ImageDownloadCallBack {
                                override fun onDownloadComplete(result: Map<String, Bitmap>) {
                                    subscriber.onNext(true)
                                    subscriber.onComplete()
                                }
                            })
                        }
                    } else {
                        subscriber.onError(Throwable("画像ダウンロードエラー"))
                    }
                }, {
                    it?.let {
                        CrashLogger.logWithCauses(this::class.java, it)
                    }
                    subscriber.onError(it)
                }).addTo(disposable)
    }

    @SuppressLint("CheckResult")
    fun getStampImages() {
        // When a run is in progress the call returns without emitting, so the caller receives the
        // running call's result through subject.
        if (isRunning.get()) return
        isRunning.set(true)
        Api.call { it.getLiveStamps() }
                .observeOn(Schedulers.newThread())
                .subscribe({ response ->
                    val body = response?.body
                    if (body != null) {
                        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                            getImageCash(body.names, object : ImageDownloadCallBack {
                                override fun onLoadComplete(result: Map<String, Bitmap>) {
                                    // Only a full cache hit is emitted directly; with 5 names and
                                    // 4 cached files, all 5 are downloaded again, not just the
                                    // missing one.
                                    if (result.size == body.names.size) {
                                        isRunning.set(false)
                                        subject.onNext(result)
                                    } else {
                                        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                                            downloadImages(body.directory, body.names, object : ImageDownloadCallBack {
                                                override fun onDownloadComplete(result: Map<String, Bitmap>) {
                                                    isRunning.set(false)
                                                    subject.onNext(result)
                                                }
                                            })
                                        }
                                    }
                                }
                            })
                        }
                    } else {
                        // An empty map tells subject observers that no stamps are available.
                        isRunning.set(false)
                        subject.onNext(emptyMap())
                    }
                }, {
                    isRunning.set(false)
                    it?.let {
                        CrashLogger.logWithCauses(this::class.java, it)
                    }
                    subject.onNext(emptyMap())
                }).addTo(disposable)
    }

    /**
     * Decodes every named file that exists in the cache in parallel; names without a file are left
     * out, so the callback map may be smaller than fileNameList.
     */
    private suspend fun getImageCash(fileNameList: List<String>, callBack: ImageDownloadCallBack? = null, isStamp: Boolean = true) {
        val contextWrapper = ContextWrapper(MainApplication.requireInstance())
        val cacheDir = contextWrapper.getDir("image_cache", Context.MODE_PRIVATE)

        // メモリ上で処理するMap
        val newMap = LinkedHashMap<String, Bitmap>()
        // ファイルの情報を入れるMap(スレッドで処理するための一時Map)
        val loadMap = LinkedHashMap<String, Bitmap>()
        // coroutineScope returns only after all async reads finish, and a failure in one read
        // cancels the others and is rethrown.
        coroutineScope {
            fileNameList.map { fileName ->
                async {
                    val fileStampCache = File(cacheDir, fileName)
                    if (fileStampCache.exists()) {
                        val inputStream = FileInputStream(fileStampCache)
                        try {
                            // The asyncs inherit the IO dispatcher and may run on parallel
                            // threads, so writes to the shared map are synchronized.
                            BitmapFactory.decodeStream(inputStream).let { synchronized(loadMap) { loadMap[fileName] = it } }
                        } catch (e: ExecutionException) {
                        } finally {
                            withContext(Dispatchers.IO) {
                                inputStream.close()
                            }
                        }
                    }
                }
            }.awaitAll()
        }

        // The result is built in fileNameList order rather than decode-completion order; for
        // example "heart.png" becomes key "stamp:heart".
        fileNameList.forEach { fileName ->
            // スタンプの場合は、拡張子を除いたファイル名に"stamp:"を付けてキーとする
            val key = if (isStamp) {
                // replace removes every ".png" in the name, so "a.png.png" becomes "stamp:a".
                val s = fileName.replace(".png", "")
                "stamp:$s"
            } else {
                fileName
            }
            val resource = loadMap[fileName] ?: return@forEach
            newMap[key] = resource
        }
        // The callback runs on the coroutine's IO thread, not on the main thread.
        callBack?.onLoadComplete(newMap)
    }

    @SuppressLint("LogNotTimber")
    suspend fun downloadImages(path: String, fileNames: List<String>, callBack: ImageDownloadCallBack?, isStamp: Boolean = true) {
        // メモリ上で処理するMap
        val newMap = LinkedHashMap<String, Bitmap>()
        // ファイルの情報を入れるMap(スレッドで処理するための一時Map)
        val loadMap = LinkedHashMap<String, Bitmap>()
        val contextWrapper = ContextWrapper(MainApplication.requireInstance())
        val cacheDir = contextWrapper.getDir("image_cache", Context.MODE_PRIVATE)

        coroutineScope {
            fileNames.map { fileName ->
                async {
                    // path and fileName are joined as-is, with no separator added between them.
                    val urlObj = getMediaUri(path + fileName).toString()
                    val fileStampCache = File(cacheDir, fileName)
                    try {
                        // Glide's get() blocks until the bitmap loads at full size;
                        // DiskCacheStrategy.NONE keeps no Glide disk copy, so the PNG written
                        // below is the only cache.
                        val resource = withContext(Dispatchers.IO) {
                            try {
                                Glide.with(MainApplication.requireInstance())
                                        .load(urlObj)
                                        .asBitmap()
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                        .get()
                            } catch (e: NullPointerException) {
                                CrashLogger.recordWithKeys(null, e)
                                null
                            }
                        } ?: return@async
                        try {
                            withContext(Dispatchers.IO) {
                                // Overwrites any existing cache file with the same name.
                                val fos = FileOutputStream(fileStampCache)
                                fos.use {
                                    resource.compress(Bitmap.CompressFormat.PNG, 100, it)
                                    it.close()
                                }
                            }
                        } catch (e: FileNotFoundException) {
                            // 書き込みエラーの場合はキャッシュしない
                        }
                        // The bitmap is returned even when writing the cache file failed.
                        synchronized(loadMap) { loadMap[fileName] = resource }
                    } catch (e: ExecutionException) {
                        // Glideで画像が取得できない場合は何もしない
                    }

                }
            }.awaitAll()
        }

        // Same keying and ordering as in getImageCash, so the two methods produce matching keys
        // for the same names.
        fileNames.forEach { fileName ->
            // スタンプの場合は、拡張子を除いたファイル名に"stamp:"を付けてキーとする
            val key = if (isStamp) {
                val s = fileName.replace(".png", "")
                "stamp:$s"
            } else {
                fileName
            }
            val resource = loadMap[fileName] ?: return@forEach
            newMap[key] = resource
        }
        // The map may hold fewer entries than fileNames when loads failed.
        callBack?.onDownloadComplete(newMap)
    }

    /**
     * Both methods have empty default bodies, so each caller overrides only the one its method
     * calls.
     */
    interface ImageDownloadCallBack {
        /**
         * downloadImagesで呼び出すためのコールバック
         *
         * @param result 画像ファイルのmap
         */
        fun onDownloadComplete(result: Map<String, Bitmap>) {}

        /**
         * getImageCashで呼び出すためのコールバック
         *
         * @param result 画像ファイルのmap
         */
        fun onLoadComplete(result: Map<String, Bitmap>) {}
    }

    companion object {
        /**
         * Created on the first getInstance call and reused after that.
         */
        private var instance: ImageDownloadRepository? = null

        fun getInstance(): ImageDownloadRepository {
            return instance
                    ?: ImageDownloadRepository().apply {
                        instance = this
                    }
        }
    }
}
