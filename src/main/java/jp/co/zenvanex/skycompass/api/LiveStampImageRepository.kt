/*
 * Fetches the live stamp list through Api.call, then tries to decode every named image from the
 * app-private "image_cache" directory. Only if fewer bitmaps load than there are names does it
 * download all of them through Coil, saving each as a PNG into that directory. Either path
 * publishes one map on subject, keyed "stamp:<name without .png>" and kept in the list's order.
 * isRunning blocks a second getStampImages call until that emission, or until the API call fails.
 * getImageCache always runs before downloadImages.
 */
package jp.co.zenvanex.skycompass.api

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable

import androidx.annotation.Keep

import coil.imageLoader
import coil.request.ImageRequest

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.UrlBuilder

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ライブ応援スタンプメッセージのスタンプ画像データをロード・キャッシュするクラス
 */
@Keep
class LiveStampImageRepository private constructor() {

    /**
     * Both methods have empty default bodies, so an implementer overrides only the one it needs.
     * getImageCache calls only onLoadComplete, and downloadImages calls only onDownloadComplete.
     */
    interface ImageDownloadCallBack {
        /**
         * 画像のダウンロードが完了した際に呼ばれる
         * @param result ライブスタンプの画像のMAP(key: スタンプのキー, value: 画像)
         */
        fun onDownloadComplete(result: Map<String, Bitmap>) {}

        /**
         * Storageからの画像のロードが完了した際に呼ばれる
         * @param result スタンプの画像のMAP(key: スタンプのキー, value: 画像)
         */
        fun onLoadComplete(result: Map<String, Bitmap>) {}
    }

    /** 監視中のSubscriber群 */
    private val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * Set at the start of getStampImages and cleared just before each emission on subject, so a
     * call made while a fetch is in progress returns without doing anything.
     */
    private val isRunning = AtomicBoolean(false)

    /**
     * Gets one map per finished getStampImages run, or an empty map when the API call fails; a
     * PublishSubject emits only to subscribers already present.
     */
    var subject: PublishSubject<Map<String, Bitmap>> = PublishSubject.create()

    companion object {
        // Created lazily on first getInstance call; the private constructor leaves getInstance as
        // the only way to get an instance.
        private var instance: LiveStampImageRepository? = null
        fun getInstance(): LiveStampImageRepository {
            if (instance != null) {
                return instance!!
            } else {
                instance = LiveStampImageRepository()
                return instance!!
            }
        }
    }

    // region 監視の開始 / 破棄-----------------------------------------------------------------------------------

    private fun cancel() {
        // Disposing stops the API subscription that getStampImages adds, so its success or error
        // handler no longer runs.
        disposable.dispose()
        disposable.clear()
    }
    // endregion

    /**
     * ディレクトリ配下に収まるファイルを返す。配下に収まらない場合はnull。
     */
    private fun resolveInDir(dir: File, name: String): File? {
        // Canonical paths resolve "..", so a name that escapes dir fails the prefix test. For
        // example, base /x/cache with name "a.png" gives /x/cache/a.png, which is kept, while
        // "../b.png" gives /x/b.png and returns null. The appended separator also rejects a
        // sibling such as /x/cache2.
        val base = dir.canonicalFile
        val file = File(base, name).canonicalFile
        return if (file.path.startsWith(base.path + File.separator)) file else null
    }

    // region スタンプ画像操作-----------------------------------------------------------------------------------

    /**
     * ストレージからスタンプの画像を取得。
     * @param fileNames 取得するスタンプ画像のファイル名リスト
     * @param callBack ストレージからのファイルロード完了時のコールバック
     * @param isStamp 呼び出し元がスタンプからの可否
     */
    private suspend fun getImageCache(
        fileNames : List<String>,
        callBack: ImageDownloadCallBack? = null,
        isStamp: Boolean = true
    ) {
        val dir = ContextWrapper(MainApplication.requireInstance()).getDir("image_cache", Context.MODE_PRIVATE)
        val result = mutableMapOf<String, Bitmap>()
        // Concurrent map because the async tasks write to it at the same time when the caller's
        // dispatcher is multi-threaded, as Dispatchers.IO is in getStampImages.
        val normalizeStampImages = ConcurrentHashMap<String, Bitmap>()
        coroutineScope {
            val tasks = fileNames.map {
                async {
                    // Unsafe names and missing files are skipped, so the result can hold fewer
                    // entries than fileNames; getStampImages relies on that to decide whether to
                    // download.
                    val file = resolveInDir(dir, it) ?: return@async
                    if (!file.exists()) {
                        return@async
                    }
                    val fileStream = FileInputStream(file)
                    try {
                        // decodeStream returns null for a file it cannot decode, and such a file
                        // is left out of the map.
                        val bmp = BitmapFactory.decodeStream(fileStream)
                        bmp?.let { _bmp -> normalizeStampImages[it] = _bmp }
                    } catch (e: ExecutionException) {
                    } finally {
                        // Closing in finally releases the stream even when decoding throws.
                        withContext(Dispatchers.IO) {
                            fileStream.close()
                        }
                    }
                }
            }
            // All tasks must finish before the ordered result is built; if one throws,
            // coroutineScope cancels the rest and the exception reaches the caller.
            tasks.awaitAll()
            fileNames.forEach { fileName ->
                val key = if (isStamp) "stamp:" + fileName.replace(".png", "") else fileName
                normalizeStampImages[fileName]?.let { result[key] = it }
            }

            // Runs on the caller's coroutine thread, not the main thread.
            callBack?.onLoadComplete(result)
        }
    }

    /**
     * ストレジからファイルの削除。
     */
    fun clearFiles() {
        val context = ContextWrapper(MainApplication.requireInstance())
        val dir = context.getDir("image_cache", Context.MODE_PRIVATE)
        if (dir.isDirectory) {
            // Deletes only the directory's direct children; when listFiles returns null, nothing
            // is deleted.
            dir.listFiles()?.forEach {
                it.delete()
            }
        }
    }

    /**
     * APIからスタンプの画像の取得。
     * @param path APIパス
     * @param fileNames 取得するスタンプ画像のファイル名リスト
     * @param callBack ダウンロード完了時のコールバック
     * @param isStamp 呼び出し元がスタンプからの可否
     */
    suspend fun downloadImages(path: String, fileNames: List<String>, callBack: ImageDownloadCallBack?, isStamp: Boolean = true) {
        val normalizeStampImages = ConcurrentHashMap<String, Bitmap>()
        val result = mutableMapOf<String, Bitmap>()
        val context = ContextWrapper(MainApplication.requireInstance())
        val dir = context.getDir("image_cache", Context.MODE_PRIVATE)

        coroutineScope {
            val tasks = fileNames.map {
                async {
                    // The name is appended to path with no separator added, so path must already
                    // end with one, as in "stamps/" + "heart.png".
                    val resourceUri = UrlBuilder.buildMediaUri(path + it).toString()
                    val file = resolveInDir(dir, it) ?: return@async
                    withContext(Dispatchers.IO) {
                        val imageLoader = MainApplication.requireInstance().imageLoader
                        val request = ImageRequest.Builder(MainApplication.requireInstance())
                                .data(resourceUri)
                                .build()
                        // Only a BitmapDrawable gives a bitmap; a failed request or any other
                        // drawable type skips the name, which is then neither saved nor returned.
                        val drawable =  imageLoader.execute(request).drawable
                        val bmp = (drawable as? BitmapDrawable)?.bitmap
                        if (bmp != null) {
                            // Overwrites any earlier file of the same name. PNG is lossless, so
                            // the quality value 100 does not change the output.
                            FileOutputStream(file).use { fos ->
                                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)
                                fos.close()
                            }
                            normalizeStampImages[it] = bmp
                        }
                    }
                }
            }
            tasks.awaitAll()
            // fileNames順番通りにデータセット
            fileNames.forEach { fileName ->
                val key = if (isStamp) "stamp:" + fileName.replace(".png", "") else fileName
                normalizeStampImages[fileName]?.let { result[key] = it }
            }
            // Gets whatever subset succeeded; names that failed are not retried.
            callBack?.onDownloadComplete(result)
        }
    }

    /**
     * スタンプの画像一覧を取得
     */
    fun getStampImages() {
        if (isRunning.get()) { return }
        isRunning.set(true)
        // The response is handled on a new thread, not the calling thread.
        Api.call { it.getLiveStamps() }
            .observeOn(Schedulers.newThread())
            .subscribe (
                {
                    val livestamps = it.body
                    // This scope is not tied to disposable, so cancel does not stop the load or
                    // the download started here.
                    CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
                        getImageCache(
                            livestamps.names,
                            object: ImageDownloadCallBack {
                                override fun onLoadComplete(result: Map<String, Bitmap>) {
                                    // Only when every name loaded from storage is the network
                                    // skipped; otherwise every name is downloaded again, including
                                    // those already cached.
                                    if (result.size == livestamps.names.size){
                                        // ロードした画像を全て取得できているか確認
                                        isRunning.set(false)
                                        subject.onNext(result)
                                        return
                                    }
                                    // ロードした画像を全て取得できていない
                                    CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
                                        // ネットからスタンプ画像をダウンロードする
                                        downloadImages(
                                            livestamps.directory,
                                            livestamps.names,
                                            object: ImageDownloadCallBack {
                                                // Emits even a partial map, so subscribers must cope
                                                // with missing keys.
                                                override fun onDownloadComplete(result: Map<String, Bitmap>) {
                                                    isRunning.set(false)
                                                    subject.onNext(result)
                                                }
                                            }
                                        )
                                    }
                                }
                            }
                        )
                    }

                },
                {
                    isRunning.set(false)
                    CrashLogger.logWithCauses(this::class.java, it)
                    // Emits an empty map so subscribers still get a result after a failure, after
                    // isRunning has been cleared.
                    subject.onNext(mapOf())
                }
            ).addTo(disposable)
    }

    // endregion

}
