/*
 * Serves two roles chosen by how `options` and `key` are read. As an API caller it passes
 * `options` as a query map and `key` to `getArchiveSummonLists`. As a success listener, key 0
 * treats `options` as a function and hands it the result. Any other key treats `options` as an
 * `AssetPackLoader`: it finishes at once when every pack is present, and otherwise fetches the
 * missing packs. The remaining public methods only throw `UnsupportedOperationException`.
 */
package app.archive

import app.checkin.AssetPackLoader
import app.checkin.DownloadFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.assetpacks.AssetPackStates
import io.reactivex.rxjava3.core.Observable
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.GetArchiveSummonResponse
import retrofit2.Response

class ArchiveSummonHandler(
    @JvmField val options: Any?,
    @JvmField val key: Int,
) : Api.Caller<GetArchiveSummonResponse>,
    OnSuccessListener<Any?> {

    fun accept(result: Any?) {
        // media3-session (browser clients, library results) is not served.
        throw UnsupportedOperationException("accept")
    }

    fun finishAndAck(callback: Any?, code: Int) {
        // media3-session (player controls, result callbacks) is not served.
        throw UnsupportedOperationException("finishAndAck")
    }

    override fun call(service: Api.Service): Observable<Response<GetArchiveSummonResponse>> {
        // The cast checks only that `options` is a `Map`, because generics are erased. A non-map
        // value throws `ClassCastException` here.
        return service.getArchiveSummonLists(options as Map<String, String>, key)
    }

    fun applyRepeatMode(client: Any?) {
        // media3-session (session player controls) is not served.
        throw UnsupportedOperationException("applyRepeatMode")
    }

    fun invoke(listener: Any?) {
        // media3-session (player state listeners) is not served.
        throw UnsupportedOperationException("invoke")
    }

    override fun onSuccess(result: Any?) {
        // The key picks the meaning of `options`, so the value given to the constructor must match
        // the key.
        when (key) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val function = options as (Any?) -> Any?
                function.invoke(result)
            }
            else -> {
                val loader = options as AssetPackLoader
                val state = result as AssetPackStates
                // Each pack whose status is not 4 goes into `pendingPacks` and clears the ready
                // flag, so one missing pack is enough to trigger a fetch.
                val entryIterator = state.packStates().entries.iterator()
                var assetPacksAllReady = true
                while (entryIterator.hasNext()) {
                    val mapEntry = entryIterator.next()
                    // Status 4 means the pack is already available
                    if (mapEntry.value.status() != 4) {
                        loader.pendingPacks.add(mapEntry.key)
                        assetPacksAllReady = false
                    }
                }
                // An empty `packStates` map leaves the flag true, so `onAllPacksReady` runs
                // without any fetch.
                if (assetPacksAllReady) {
                    loader.onAllPacksReady()
                } else {
                    // The loader is registered before the fetch starts, so it is already listening
                    // when state updates for the pending packs arrive.
                    loader.assetPackManager.registerListener(loader)
                    // The fetch gets a new `ArrayList` built from `pendingPacks`. Failures go to a
                    // `DownloadFailureListener` built with the same loader and mode 1.
                    loader.assetPackManager.fetch(ArrayList(loader.pendingPacks)).addOnFailureListener(
                        DownloadFailureListener(
                            loader,
                            1,
                        )::onFailure,
                    )
                }
            }
        }
    }
}
