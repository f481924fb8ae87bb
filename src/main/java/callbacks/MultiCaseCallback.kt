package callbacks

import jp.co.zenvanex.skycompass.api.ApiResponseBody
import retrofit2.Response
import androidx.fragment.app.FragmentManager

import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

import app.dialog.BorderLineDialog
import app.dialog.ErrorDialogFragment
import app.festival.GoodsListFragment

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.realm.kotlin.internal.ConfigurationImpl
import io.realm.kotlin.internal.interop.MigrationCallback
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.migration.RealmMigration

import goods.favorite.g_2

import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.collage.AutoSaveService
import jp.co.zenvanex.skycompass.collage.CollageRequest
import jp.co.zenvanex.skycompass.alravio.layout.AlraVioLayout
import jp.co.zenvanex.skycompass.livestream.LiveStreamFragment

import o2.j0_2

import app.tasks.h1_2
import app.tasks.m0_2
import app.tasks.m_2
import app.tasks.o1_2
import app.tasks.p_2
import app.tasks.t1_2
import app.tasks.t_2
import app.tasks.u0_2

import r2.e0_2
import r2.f0_2
import r2.o_2

/**
 * Shared callback whose [caseId] selects which behavior runs on [target] and [argument].
 */
class MultiCaseCallback(
  val caseId: Int,
  val target: Any,
  val argument: Any
) : o_2.a_2<Any>,
  g_2.g_3.a_2<g_2.f_2>, m0_2.f_2,
  h1_2.e_2<Any?, t_2>, r2.g_2<Any>, SynchronizationGuard.CriticalSection<Any?>,
  MigrationCallback, Api.Caller<ApiResponseBody>, ObservableOnSubscribe<Any> {

  override operator fun invoke(p1: Any) {
    // Every case does the same cast, so a non-ImagePreviewDialog argument throws
    // ClassCastException for any caseId.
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
  override fun accept(value: Any) {
    target as h1_2
    val item = value as o1_2
    val session = target.a.get()
    // The item is handled only when the session exists, f() is false and j() is true; otherwise it
    // is dropped.
    if (session != null && !session.f() && session.j()) {
      // O() of 0 goes to the session; any other value goes to e0_2.D.
      if (item.O() == 0) {
        session.l(item)
      } else {
        e0_2.D(item)
      }
    }
  }
  @Suppress("UNCHECKED_CAST")
  override fun call(service: Api.Service): Observable<Response<ApiResponseBody>> = callAny(service) as Observable<Response<ApiResponseBody>>

  private fun callAny(service: Api.Service): Observable<*> {
    // Cases 13, 14 and 15 return early; any other caseId falls through to the LiveStreamFragment
    // chat post.
    when (caseId) {
      13 -> {
        (target as AutoSaveService)
        val layout = argument as AlraVioLayout
        val characters = layout.characters.map { it.toCharacterRequest() }
        val stamps = layout.stamps.map {
          CollageRequest.Content.Stamp(it.id.toInt(), it.layer, it.x, it.y, it.scale(), it.rotation)
        }
        val collageRequest = CollageRequest(2, null, null, CollageRequest.Content(characters, stamps))
        return service.putPhoto(collageRequest)
      }
      14 -> {
        target as GoodsListFragment
        val q = (argument as Map<String, String>)
        // isRealEvent only selects the endpoint; the id, date and query map are the same for both.
        return if (target.isRealEvent) {
          service.getRealEventGoods(target.eventId, target.eventDate, q)
        } else {
          service.getFestivalGoods(target.eventId, target.eventDate, q)
        }
      }
      15 -> {
        (target as AlraVioLayout)
        val collageRequest = target.toCollage((argument as String), target.layoutId)
        return service.putPhoto(collageRequest)
      }
    }
    return (target as LiveStreamFragment).postChatRequest((argument as String), service)
  }
  override fun g(session: t_2, client: p_2.d_2, sequence: Int): Any? {
    when(caseId) {
      7-> {
        return session.i()
      }
      9 -> {
        session as m_2
        f0_2.h(client.c)
        synchronized(session.a) {
          throw NullPointerException()
        }
      }
    }
    target as h1_2.e_2<*, t_2>
    argument as h1_2.d_2
    // When f() is true the delegate is never called; a completed future holding t1_2(-100) is
    // returned instead.
    return if (session.f()) {
      Futures.immediateFuture(t1_2(-100))
    } else {
      // The delegate's future is combined with u0_2 by e0_2.U, and that result is returned.
      val future = target.g(session, client, sequence) as ListenableFuture<Any>
      e0_2.U(future, u0_2(session, client, argument))
    }
  }
  override fun f(client: p_2.d_2) {
    target as m0_2
    val playerControls = target.b
    playerControls.n.L0()?.let {
      Futures.immediateFuture(t1_2(-6))
        .also {
          f0_2.f(it, "Callback.onSetRating must return non-null future")
        }
    }
  }
  override fun c(id: Int, range: j0_2, ids: IntArray): ImmutableList<g_2.f_2> {
    target as g_2.c_2
    argument as String
    val timeLineBuilder: ImmutableList.Builder<g_2.f_2> = ImmutableList.builder()
    // Adds range.a entries with indexes 0 to range.a - 1, so ids needs at least range.a elements;
    // for range.a = 3 it reads ids[0] to ids[2].
    for (i in 0 until range.a) {
      val window = g_2.f_2(id, range, i, target, ids[i], argument)
      timeLineBuilder.add(window)
    }
    return timeLineBuilder.build()
  }
  override fun execute(): Any? {
    return Uploader.b(target as Uploader, argument as TransportContext)
  }
  override fun subscribe(emitter: ObservableEmitter<Any>) {
    // Case 17 expects a BorderLineDialog; any other caseId expects an ErrorDialogFragment.
    when (caseId) {
      17 -> {
        target as BorderLineDialog
        val fragmentManager = argument as FragmentManager
        // The emitter is set before the state check, so it stays attached even if show is skipped.
        target.emitter = emitter
        if (!fragmentManager.isStateSaved)
          target.show(fragmentManager, target.tag)
      }
      else -> {
        target as ErrorDialogFragment
        val fragmentManager = argument as FragmentManager
        target.emitter = emitter
        if (!fragmentManager.isStateSaved)
          target.show(fragmentManager, target.tag)
      }
    }
  }
  override fun migrate(
    oldConfigPointer: NativePointer,
    newConfigPointer: NativePointer,
    schemaPointer: NativePointer
  ) {
    // Hands both casts and all three native pointers to ConfigurationImpl.a.
    ConfigurationImpl.a(target as ConfigurationImpl, argument as RealmMigration, oldConfigPointer, newConfigPointer, schemaPointer)
  }
}
