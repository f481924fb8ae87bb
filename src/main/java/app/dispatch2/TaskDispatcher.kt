package app.dispatch2

import jp.co.zenvanex.skycompass.api.ApiResponseBody
import retrofit2.Response
import android.hardware.camera2.TotalCaptureResult
import android.os.Bundle
import androidx.media3.common.Player
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.extractor.Extractor
import com.google.android.datatransport.Transformer
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.google.firebase.platforminfo.LibraryVersionComponent
import io.reactivex.rxjava3.core.Observable
import io.realm.kotlin.CompactOnLaunchCallback
import java.lang.reflect.Constructor
import jp.co.zenvanex.skycompass.api.Api

/**
 * The kind passed at construction picks the behaviour of every override below; each method handles
 * its own set of kinds and sends any other value to its else branch.
 */
class TaskDispatcher(val kind: Int) : Consumer<Any>, ListenerSet.Event<Any>,
    LibraryVersionComponent.VersionExtractor<Any>,
    Transformer<Any, Any>,
    CompactOnLaunchCallback,
    Api.Caller<ApiResponseBody> {

    fun fromBundle(bundle: Bundle): Any {
        // media3 1.8.0 has no Bundleable creators; no screen builds these kinds.
        throw UnsupportedOperationException("fromBundle")
    }

    /**
     * Kinds 26 to 28 select a specific stream; every other kind requests notification settings.
     */
    @Suppress("UNCHECKED_CAST")
    override fun call(service: Api.Service): Observable<Response<ApiResponseBody>> = callAny(service) as Observable<Response<ApiResponseBody>>

    private fun callAny(service: Api.Service): Observable<*> {
        return when (kind) {
            26 -> service.playLists
            27 -> service.pushed
            28 -> service.items
            else -> service.notificationSettings
        }
    }

    fun isMatch(result: TotalCaptureResult): Boolean {
        // CameraX's capture result check is internal to camera-camera2.
        throw UnsupportedOperationException("isMatch")
    }

    override fun accept(obj: Any) {
        // Kinds 16 to 19 map to single controls and every other kind stops the player; a
        // non-Player argument throws ClassCastException.
        when (kind) {
            16 -> (obj as Player).seekBack()
            17 -> (obj as Player).play()
            18 -> (obj as Player).prepare()
            19 -> (obj as Player).pause()
            else -> (obj as Player).stop()
        }
    }

    override fun apply(obj: Any): Any {
        return when (kind) {
            // CameraX's frame flags are internal to camera-core.
            3 -> throw UnsupportedOperationException("camera frame")
            else -> (obj as MessagingClientEventExtension).toByteArray()
        }
    }

    override fun extract(obj: Any): String {
        // firebase-common's registrar keeps its version extractors private.
        throw UnsupportedOperationException("extract")
    }

    fun attachTask(player: Any?, client: Any?) {
        // media3-session (browser service tasks) is not served.
        throw UnsupportedOperationException("attachTask")
    }

    /**
     * Loaded by name: ClassNotFoundException if the class is not on the classpath,
     * ClassCastException if it is not an Extractor, NoSuchMethodException without a public no-arg
     * constructor.
     */
    fun getMidiExtractorConstructor(): Constructor<*> {
        return Class.forName("androidx.media3.decoder.midi.MidiExtractor")
            .asSubclass(Extractor::class.java)
            .getConstructor()
    }

    override fun shouldCompact(totalBytes: Long, usedBytes: Long): Boolean {
        // Realm's default compaction policy is not in the Realm stand-in; nothing opens Realm with this callback.
        throw UnsupportedOperationException("shouldCompact")
    }

    override fun invoke(obj: Any) {
        // The player-events listener type stands nowhere in the code.
        throw UnsupportedOperationException("invoke")
    }
}
