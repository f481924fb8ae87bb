/*
 * Builds and queries a local cache of asset hashes for the media CDN. getSetUpAssetManifests first
 * runs fetchSha1Body to get the expected SHA-1 text for a resource version. In flatMap it then
 * downloads the manifest zip, checks the zip's SHA-1 against that text, parses the first zip entry
 * as two-column CSV into a map, writes the map to Realm through WriteAssetCacheAction, and stores
 * the version in app settings. getAssetHash strips every occurrence of the media base URL from the
 * URI text to form the lookup key; it and getAssetUrl both read through
 * AssetCacheMaster.findAssetHash, and deleteAll empties the store.
 */
package jp.co.zenvanex.skycompass.api

import android.net.Uri
import android.text.TextUtils
import androidx.annotation.Keep
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.security.MessageDigest
import java.util.zip.ZipInputStream
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.UrlBuilder
import jp.co.zenvanex.skycompass.asset.AssetCacheMaster
import jp.co.zenvanex.skycompass.asset.ClearAssetCacheAction
import jp.co.zenvanex.skycompass.asset.WriteAssetCacheAction
import app.manifest.ResourceVersionException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

@Keep
open class AssetCacheRepository {

    /**
     * Feeds the stream through SHA-1 in 8 KB chunks until read returns -1, skipping zero-length
     * reads, and returns the digest as hex; the stream is left at its end.
     */
    private fun createSha1(stream: InputStream): String {
        val md = MessageDigest.getInstance("SHA-1")
        val buf = ByteArray(8192)
        var r = 0
        while (r != -1) {
            r = stream.read(buf)
            if (r > 0) {
                md.update(buf, 0, r)
            }
        }

        return toEncryptedString(md.digest())
    }

    /**
     * Writes each digest byte as two lowercase hex digits, so a 20-byte SHA-1 gives 40 characters;
     * %02x prints a negative Byte as its unsigned value, e.g. -1 gives ff.
     */
    private fun toEncryptedString(byteHash: ByteArray): String {
        val builder = StringBuilder()
        for (b in byteHash)
            builder.append(String.format("%02x", b))

        return builder.toString()
    }

    /**
     * 新しいリソースバージョンのアセットキャッシュを構築する
     *
     * @param newResourceVersion 保存対象のリソースバージョン
     * @return 処理完了
     */
    open fun getSetUpAssetManifests(newResourceVersion: String): Observable<Boolean> {
        // The zip request runs only after fetchSha1Body emits the expected hash, and the result
        // emits true once or fails; both downloads use a blocking execute, so the network work
        // runs on whatever thread subscribes.
        return Observable.create<String> { emitter -> fetchSha1Body(newResourceVersion, emitter) }
            .flatMap { sha1 ->
                Observable.create<Boolean> {
                    // 1: Manifestファイル取得
                    val uri =
                        UrlBuilder.buildMediaUri(MANIFESTS_RESOURCE_ZIP).toString() + "?" + java.lang.String.format(
                            FORMAT_QUERY_RES_VER,
                            newResourceVersion
                        )
                    val request = Request.Builder().url(uri).get().build()
                    try {
                        val okHttpClient = OkHttpClient()
                        val response = okHttpClient.newCall(request).execute()

                        // Any status outside 2xx ends the stream with an error before the body is
                        // read.
                        if (!response.isSuccessful) {
                            it.onError(
                                ResourceVersionException(
                                    "couldn't get sha1!",
                                    newResourceVersion
                                )
                            )
                            return@create
                        }

                        // 2: zipのバイナリデータからSHA1を生成
                        val stream = ByteArrayInputStream(response.body!!.bytes())
                        // The whole body is held in memory so the same bytes can be hashed and
                        // then unzipped; TextUtils.equals is case-sensitive, so only a lowercase
                        // hex .sha1 body can match, and on mismatch the computed hash is attached
                        // under the Sha1 detail key.
                        createSha1(stream).also { hash ->
                            if (!TextUtils.equals(sha1, hash)) {
                                val exception = ResourceVersionException(
                                    "hash isn't match!",
                                    newResourceVersion,
                                    sha1
                                )
                                exception.details["Sha1"] = hash
                                it.onError(exception)
                                return@create
                            }
                        }

                        // 3: zipを解凍して、CSVのアセットキーとCDNのハッシュのマップを生成
                        val hashMap = HashMap<String, String>()
                        // createSha1 read the stream to its end; reset rewinds a
                        // ByteArrayInputStream to its mark, position 0 here, so the zip is read
                        // from the start.
                        stream.reset()
                        // Only the first zip entry is positioned and read; later entries are
                        // ignored.
                        val zipInputStream = ZipInputStream(stream).apply {
                            getNextEntry()
                        }
                        // Trailing empty columns are dropped before the size check, so the line
                        // "abc,img/a.png," keeps two columns and stores img/a.png -> abc. Lines
                        // with one column, or with three or more, are skipped. If the second
                        // column repeats, the first column of the last such line wins.
                        BufferedReader(InputStreamReader(zipInputStream)).forEachLine { line ->
                            line.split(",").dropLastWhile { column -> column.isEmpty() }.apply {
                                if (size == 2) {
                                    hashMap[this[1]] = this[0]
                                }
                            }
                        }
                        // A first entry with no usable two-column line counts as invalid data, and
                        // nothing is written.
                        if (hashMap.isEmpty()) {
                            it.onError(
                                ResourceVersionException(
                                    "response data invalidate",
                                    newResourceVersion,
                                    sha1
                                )
                            )
                            return@create
                        }

                        // 4: ローカルDBにハッシュを保存
                        MainApplication.requireInstance().realm
                            .writeBlocking(
                                WriteAssetCacheAction(
                                    newResourceVersion,
                                    hashMap
                                )
                            )

                        // Success is signalled before the resource version is stored, so
                        // subscribers see completion while the settings write is still ahead.
                        it.onNext(java.lang.Boolean.TRUE)
                        it.onComplete()

                        // 5: AppDataStoreに新しいリソースバージョンを保存
                        val appDataStore = MainApplication.requireInstance().applicationData
                        appDataStore.settings.store.putEncryptedString("resource_version", newResourceVersion)
                    } catch (e: Exception) {
                        // A ResourceVersionException thrown by a called method passes through
                        // unchanged. Anything else is wrapped with the version, its message
                        // appended right after the fixed text, and the original stack trace
                        // copied.
                        if (e is ResourceVersionException) {
                            it.onError(e)
                        } else {
                            it.onError(
                                ResourceVersionException(
                                    "An error occurred in updating manifest" + e.message,
                                    newResourceVersion
                                ).apply {
                                    stackTrace = e.stackTrace
                                }
                            )
                        }
                    }
                }
            }
    }

    /**
     * ローカルDB（アセットキャッシュ）のデータをすべて削除します。
     */
    open fun deleteAll() {
        // Runs ClearAssetCacheAction as a blocking Realm write on the calling thread.
        MainApplication.requireInstance().realm
            .writeBlocking(ClearAssetCacheAction)
    }

    /**
     * CDN用のURLからアセットキーを参照して、ローカルDB（アセットキャッシュ）から対応するハッシュを取得します。
     *
     * @param uri CDNのURL
     * @return 取得できたアセットキーのハッシュ
     */
    open fun getAssetHash(uri: Uri): String? = AssetCacheMaster.findAssetHash(
        uri.toString().replace(UrlBuilder.getMediaBaseUrl(), "")
    )

    /**
     * アセットキーから、ハッシュパラメータを付与したCDNのURIを生成します。
     *
     * @param assetKey アセットキー
     * @return 変換したUri
     */
    open fun getAssetUrl(assetKey: String?): Uri {
        // The key goes through !!, so a null assetKey throws NullPointerException before any
        // lookup; a null hash is formatted as the text null, giving hash=null in the query.
        return Uri.parse(
            UrlBuilder.buildMediaUri(assetKey!!).toString()
                    + "?"
                    + java.lang.String.format(
                FORMAT_QUERY_HASH,
                AssetCacheMaster.findAssetHash(assetKey)
            )
        )
    }

    /**
     * The paths are relative to the media base URL; the format strings build the res-ver and hash
     * query parameters placed after "?".
     */
    companion object {
        const val MANIFESTS_RESOURCE_ZIP = "manifests/resource.zip"
        const val MANIFESTS_RESOURCE_ZIP_SHA1 = "manifests/resource.zip.sha1"
        private const val FORMAT_QUERY_HASH = "hash=%s"
        private const val FORMAT_QUERY_RES_VER = "res-ver=%s"

        /**
         * Emits the .sha1 body for the given version with every newline removed, then completes. A
         * non-2xx status or an empty body becomes a ResourceVersionException, and an IOException
         * from the call goes to onError as is.
         */
        internal fun fetchSha1Body(
            mExistingResourceVersion: String,
            emitter: ObservableEmitter<String>
        ) {
            val uri =
                UrlBuilder.buildMediaUri(MANIFESTS_RESOURCE_ZIP_SHA1).toString() + "?" + java.lang.String.format(
                    FORMAT_QUERY_RES_VER,
                    mExistingResourceVersion
                )
            val okHttpClient = OkHttpClient()
            val request = Request.Builder().url(uri).get().build()
            try {
                val response = okHttpClient.newCall(request).execute()

                // A successful response with an empty body is treated as a failure
                val body = if (response.isSuccessful) response.body!!.string() else ""
                if (TextUtils.isEmpty(body)) {
                    emitter.onError(
                        ResourceVersionException(
                            "couldn't get sha1!",
                            mExistingResourceVersion
                        )
                    )
                    return
                }
                emitter.onNext(body.replace("\n", ""))
                emitter.onComplete()
            } catch (e: IOException) {
                emitter.onError(e)
            }
        }
    }
}
