/*
 * Serves several library callback interfaces from one class, where the integer kind picks the
 * branch in accept, apply, callAny and fromBundle. Methods that do not read kind act the same on
 * every instance. Several methods throw UnsupportedOperationException whatever their input is. The
 * instance holds no state apart from kind, so it can be shared freely.
 */
package app.dispatch2

import jp.co.zenvanex.skycompass.api.ApiResponseBody
import retrofit2.Response
import android.content.ComponentName
import android.content.Context
import android.hardware.camera2.TotalCaptureResult
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat

import androidx.media3.exoplayer.analytics.AnalyticsListener

import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform
import com.google.firebase.platforminfo.LibraryVersionComponent

import androidx.media3.extractor.Extractor

import io.reactivex.rxjava3.core.Observable

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.LiveStampImageRepository

import androidx.media3.common.DeviceInfo
import androidx.media3.common.HeartRating
import androidx.media3.common.MediaItem
import androidx.media3.common.PercentageRating
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.extractor.metadata.id3.Id3Decoder
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

/**
 * Stateless callback shared by several call sites; [kind] selects the behaviour.
 */
class MultiplexCallback(val kind: Int) :
    Consumer<Any>,
    Id3Decoder.FramePredicate,
    LibraryVersionComponent.VersionExtractor<Any>,
    Transformer<Any?, Any?>, Continuation<Any?, Any?>,
    Api.Caller<ApiResponseBody>, ListenerSet.Event<Any> {

    /**
     * All three arguments are ignored and kind is fixed at 1. An instance built this way has apply
     * return null, accept stop the player, call request getSns(2) and fromBundle throw.
     */
    constructor(index: Int, eventTime: AnalyticsListener.EventTime?, flag: Boolean) : this(1)

    /**
     * Only kind is kept; eventTime, flag and index are dropped.
     */
    constructor(eventTime: AnalyticsListener.EventTime?, flag: Boolean, index: Int, kind: Int) : this(kind)

    // CameraX's capture pipeline check (Camera2CapturePipeline.is3AConverged) is not public API.
    fun check(result: TotalCaptureResult): Boolean {
        throw UnsupportedOperationException("check")
    }

    /**
     * The argument is cast to Player, so any other object fails with ClassCastException.
     */
    override fun accept(player: Any) {
        // Kind 11 throws, kind 19 prepares the player, and every other kind stops it.
        when (kind) {
            11 -> throw UnsupportedOperationException("DRM session callback")
            19 -> (player as Player).prepare()
            else -> (player as Player).stop()
        }
    }

    /**
     * Kind 1 returns null without reading report. Any other kind casts report to
     * CrashlyticsReport, serialises it to JSON and returns the UTF-8 bytes.
     */
    override fun apply(report: Any?): Any? {
        when (kind) {
            1 -> return null
        }
        return CrashlyticsReportJsonTransform().reportToJson(report as CrashlyticsReport).toByteArray(Charsets.UTF_8)
    }

    @Throws(
        ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Returns null when FlacLibrary.isAvailable gives anything but true, including null or false.
     * If either class is absent, Class.forName throws ClassNotFoundException to the caller.
     */
    fun getConstructor(): Constructor<out Extractor>? {
        var result: Constructor<out Extractor>? = null
        // The FLAC extension is optional, so it is looked up by reflection.
        if (true == Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable").invoke(null)) {
            // The returned constructor is the one that takes a single Int.
            result = Class.forName("androidx.media3.decoder.flac.FlacExtractor")
                .asSubclass(Extractor::class.java).getConstructor(Int::class.java)
        }
        return result
    }

    /**
     * The cast is unchecked, so a wrong element type only fails later, when a subscriber reads the
     * emitted items.
     */
    @Suppress("UNCHECKED_CAST")
    override fun call(service: Api.Service): Observable<Response<ApiResponseBody>> = callAny(service) as Observable<Response<ApiResponseBody>>

    private fun callAny(service: Api.Service): Observable<*> {
        // Kinds 26, 27 and 28 pick their own endpoints. Every other kind, including the 1 set by
        // the three-argument constructor, falls through to getSns(2).
        when (kind) {
            26 -> return service.getLiveStatus()
            27 -> return service.getLiveStamps()
            28 -> return service.events
            else -> return service.getSns(2)
        }
    }

    // media3-session (PlayerWrapper, its player tasks) is not served.
    fun runWithPlayer(player: Player, events: Any?) {
        throw UnsupportedOperationException("runWithPlayer")
    }

    /**
     * A codec whose name starts with "OMX.google" scores 1 and any other codec scores 0. For
     * example, "OMX.google.aac.decoder" gives 1.
     */
    fun getScore(codec: Any?): Int {
        if ((codec as MediaCodecInfo).name.startsWith("OMX.google")) {
            return 1
        } else {
            return 0
        }
    }

    override fun extract(context: Any?): String {
        // firebase-common's registrar keeps its version extractors private.
        throw UnsupportedOperationException("extract")
    }

    // media3 1.8.0 has no Bundleable: each type reads itself through its public fromBundle.
    fun fromBundle(bundle: Bundle): Any {
        // Kinds 4 to 10 and kind 13 each map to one type's fromBundle. Kinds 11 and 12, and all
        // other kinds, throw.
        when (kind) {
            4 -> return HeartRating.fromBundle(bundle)
            5 -> return MediaItem.ClippingConfiguration.fromBundle(bundle)
            6 -> return DeviceInfo.fromBundle(bundle)
            7 -> return PercentageRating.fromBundle(bundle)
            8 -> return Player.PositionInfo.fromBundle(bundle)
            9 -> return Timeline.fromBundle(bundle)
            10 -> return TrackSelectionOverride.fromBundle(bundle)
            13 -> return DefaultTrackSelector.SelectionOverride.fromBundle(bundle)
            // Session position info and legacy session tokens are media3-session's, which is not served.
            else -> throw UnsupportedOperationException("fromBundle")
        }
    }

    /**
     * A frame passes when id0 to id2 match one of the two fixed triples and either id3 matches
     * that triple's fourth value or majorVersion is 2. For example, ids 67, 79, 77, 0 pass with
     * majorVersion 2 but fail with majorVersion 3.
     */
    override fun evaluate(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean {
        return id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || majorVersion == 2) ||
            id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || majorVersion == 2)
    }

    /**
     * The method only casts its argument: a non-AnalyticsListener throws ClassCastException, and
     * otherwise nothing happens.
     */
    override fun invoke(feeder: Any) {
        feeder as AnalyticsListener
    }

    override fun then(task: Task<Any?>): Any? {
        // firebase-messaging's broadcast processor keeps this continuation private.
        throw UnsupportedOperationException("then")
    }
}
