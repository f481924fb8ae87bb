package app.archive

import android.os.RemoteException
import app.checkin.AssetPackLoader
import app.checkin.DownloadFailureListener
import app.tasks.BrowserServiceStub
import app.tasks.LibraryResult
import app.tasks.MediaEvents
import app.tasks.PlaybackController
import app.tasks.PlayerControls
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.assetpacks.AssetPackStates
import com.google.common.util.concurrent.ListenableFuture
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import jp.co.zenvanex.skycompass.api.Api
import player.ArchiveService
import util.Assertions
import util.CallbackRegistry
import util.ErrorListener
import util.Log2

/**
 * Each method casts options to a different type and reads key differently, so only the calls
 * matching the construction may be made.
 */
class ArchiveSummonHandler(
    @JvmField val options: Any?,
    @JvmField val key: Int,
) : CallbackRegistry.RegistryEntry,
    MediaEvents.MediaEventListener,
    PlaybackController.RepeatModeListener,
    ErrorListener,
    Api.Caller,
    OnSuccessListener<Any?> {

    override fun accept(result: Any?) {
        val client = options as BrowserServiceStub.BrowserClient
        val key = this.key
        val listenableFuture = result as ListenableFuture<*>
        val libraryResult: LibraryResult? =
            try {
                val value = listenableFuture.get() as LibraryResult?
                Assertions.checkNotNull(value, "LibraryResult must not be null")
                value
            } catch (e: CancellationException) {
                Log2.warn("Library operation cancelled", e)
                // Cancellation reports error 1; execution or interrupt failures report -1.
                LibraryResult.ofError(1)
            } catch (e: ExecutionException) {
                Log2.warn("Library operation failed", e)
                LibraryResult.ofError(-1)
            } catch (e: InterruptedException) {
                Log2.warn("Library operation failed", e)
                LibraryResult.ofError(-1)
            }
        // A RemoteException is only logged and the result is not resent; a missing callback fails
        // the state check and is not caught here.
        try {
            val callback = client.callback
            Assertions.checkStateNotNull(callback)
            callback.onLibraryResult(key, libraryResult)
        } catch (e: RemoteException) {
            Log2.warn("Failed to send result to browser $client", e)
        }
    }

    @Throws(RemoteException::class)
    override fun finishAndAck(
        callback: BrowserServiceStub.ResultCallback,
        code: Int,
    ) {
        (options as PlayerControls).perform()
        callback.acknowledge()
    }

    override fun call(service: Api.Service): Observable<*> {
        return service.getArchiveSummonLists(options as Map<String, String>, key)
    }

    override fun applyRepeatMode(client: BrowserServiceStub.BrowserClient) {
        val playbackController = options as PlaybackController
        // Here key holds the compat repeat mode: -1 and 0 give 0, 1 gives 1, 2 and 3 give 2, and
        // anything else throws.
        val i = key

        // Maps the compat repeat mode onto the player's repeat mode
        playbackController.session.playerControls.setRepeatMode(
            when (i) {
                -1, 0 -> 0
                1 -> 1
                2, 3 -> 2
                else -> throw IllegalArgumentException("Unrecognized PlaybackStateCompat.RepeatMode: $i")
            },
        )
    }

    override fun invoke(listener: Any?) {
        val state = options as PlayerState
        val enabled = state.enabled
        (listener as ArchiveService.ArchiveListener).onEnabledChanged(key, enabled)
    }

    override fun onSuccess(result: Any?) {
        // Key 0 means options is a function taking the result; any other key means an
        // AssetPackLoader.
        when (key) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val function = options as (Any?) -> Any?
                function.invoke(result)
            }
            else -> {
                val loader = options as AssetPackLoader
                val state = result as AssetPackStates
                val entryIterator = state.packStates().entries.iterator()
                // An empty pack map counts as all ready and calls onAllPacksReady straight away.
                var assetPacksAllReady = true
                while (entryIterator.hasNext()) {
                    val mapEntry = entryIterator.next()
                    // Status 4 means the pack is already available
                    if (mapEntry.value.status() != 4) {
                        loader.pendingPacks.add(mapEntry.key)
                        assetPacksAllReady = false
                    }
                }
                if (assetPacksAllReady) {
                    loader.onAllPacksReady()
                } else {
                    // The listener is registered before fetch starts, so updates from that fetch
                    // reach the loader.
                    loader.assetPackManager.registerListener(loader)
                    // Passes a copy, so later changes to pendingPacks do not alter this request.
                    loader.assetPackManager.fetch(ArrayList(loader.pendingPacks)).addOnFailureListener(
                        DownloadFailureListener(
                            loader,
                            1,
                        ),
                    )
                }
            }
        }
    }
}
