/*
 * Packs several callbacks into one class, and caseId picks what each one does. As an Api.Caller it
 * builds photo or goods requests on the service. As an ObservableOnSubscribe it shows a dialog
 * that holds the subscriber's emitter, and as a listener event it only casts. Its other interface
 * methods throw UnsupportedOperationException. Each case casts target and argument to the types it
 * needs, so a mismatched pair fails with ClassCastException.
 */
package callbacks

import jp.co.zenvanex.skycompass.api.ApiResponseBody
import retrofit2.Response
import androidx.fragment.app.FragmentManager

import androidx.media3.common.util.ListenerSet
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

import app.alravio.callbacks.ImagePreviewDialog
import app.dialog.BorderLineDialog
import app.dialog.ErrorDialogFragment
import app.festival.GoodsListFragment

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.collage.AutoSaveService
import jp.co.zenvanex.skycompass.collage.CollageRequest
import jp.co.zenvanex.skycompass.alravio.layout.AlraVioLayout

/**
 * Shared callback whose [caseId] selects which behavior runs on [target] and [argument].
 */
class MultiCaseCallback(
  val caseId: Int,
  val target: Any,
  val argument: Any
) : ListenerSet.Event<Any>,
  SynchronizationGuard.CriticalSection<Any?>,
  Api.Caller<ApiResponseBody>, ObservableOnSubscribe<Any> {

  /**
   * Every branch, else included, only casts p1, so caseId has no effect here and a listener of
   * another type throws ClassCastException.
   */
  override operator fun invoke(p1: Any) {
    when (caseId) {
        0 -> {
            p1 as ImagePreviewDialog
        }
        1 -> {
            p1 as ImagePreviewDialog
        }
        2 -> {
            p1 as ImagePreviewDialog
        }
        3 -> {
            p1 as ImagePreviewDialog
        }
        else -> {
          p1 as ImagePreviewDialog
        }
    }
  }
  fun accept(value: Any) {
    // media3's decoder buffer queues are internal to media3.
    throw UnsupportedOperationException("accept")
  }
  /**
   * The cast is unchecked because of type erasure, so a wrong element type shows up only when
   * items are consumed.
   */
  @Suppress("UNCHECKED_CAST")
  override fun call(service: Api.Service): Observable<Response<ApiResponseBody>> = callAny(service) as Observable<Response<ApiResponseBody>>

  /**
   * Only cases 13 to 15 build a request; any other caseId falls through to the throw below.
   */
  private fun callAny(service: Api.Service): Observable<*> {
    when (caseId) {
      // target is only cast to check its type; the request is built entirely from argument's
      // layout.
      13 -> {
        (target as AutoSaveService)
        val layout = argument as AlraVioLayout
        val characters = ArrayList(layout.characters.map { it.toCollageElement() })
        val stamps = ArrayList(layout.stamps.map {
          CollageRequest.CollageObjects.StampObject(it.itemId.toInt(), it.scale, it.positionX, it.positionY, it.currentImageUrl(), it.layer)
        })
        val collageRequest = CollageRequest(2, null, null, CollageRequest.CollageObjects(characters, stamps))
        return service.putPhoto(collageRequest)
      }
      14 -> {
        target as GoodsListFragment
        // Only the Map type is checked at runtime, not its key and value types.
        val q = (argument as Map<String, String>)
        // isRealEvent picks the real-event endpoint over the festival one; both take the
        // fragment's festivalId and dateId.
        return if (target.isRealEvent) {
          service.getRealEventGoods(target.festivalId, target.dateId, q)
        } else {
          service.getFestivalGoods(target.festivalId, target.dateId, q)
        }
      }
      15 -> {
        (target as AlraVioLayout)
        // argument supplies the String passed to toCollage, together with the layout's own
        // layoutId.
        val collageRequest = target.toCollage((argument as String), target.layoutId)
        return service.putPhoto(collageRequest)
      }
    }
    // LiveStreamFragment posts its chat itself; no screen builds another case.
    throw UnsupportedOperationException("chat post")
  }
  fun g(session: Any?, client: Any?, sequence: Int): Any? {
    // media3-session (session tasks) is not served.
    throw UnsupportedOperationException("g")
  }
  fun f(client: Any?) {
    // media3-session (controller player info) is not served.
    throw UnsupportedOperationException("f")
  }
  fun c(id: Int, range: Any?, ids: IntArray): Any? {
    // media3's timeline internals are private to media3.
    throw UnsupportedOperationException("c")
  }
  override fun execute(): Any? {
    // datatransport keeps Uploader's critical section private.
    throw UnsupportedOperationException("execute")
  }
  override fun subscribe(emitter: ObservableEmitter<Any>) {
    // Case 17 expects a BorderLineDialog; every other caseId expects an ErrorDialogFragment. Both
    // show the dialog under its own tag.
    when (caseId) {
      17 -> {
        target as BorderLineDialog
        val fragmentManager = argument as FragmentManager
        // The emitter is narrowed to Int without a runtime check.
        @Suppress("UNCHECKED_CAST")
        target.emitter = emitter as ObservableEmitter<Int>
        // Skipped once state is saved, because showing then would throw; the emitter stays set
        // anyway.
        if (!fragmentManager.isStateSaved)
          target.show(fragmentManager, target.tag)
      }
      else -> {
        target as ErrorDialogFragment
        val fragmentManager = argument as FragmentManager
        target.emitter = emitter
        // Same state-saved guard as case 17.
        if (!fragmentManager.isStateSaved)
          target.show(fragmentManager, target.tag)
      }
    }
  }
  fun migrate(oldConfigPointer: Any?, newConfigPointer: Any?, schemaPointer: Any?) {
    // Realm's migration callback is internal to the Realm library (not in its stand-in).
    throw UnsupportedOperationException("migrate")
  }
}
