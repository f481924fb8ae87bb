package app.dispatch2

import jp.co.zenvanex.skycompass.api.ApiResponseBody
import retrofit2.Response
import android.content.ComponentName
import android.content.Context
import android.hardware.camera2.TotalCaptureResult
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat

import analytics.AnalyticsListener
import arch.MapFunction

import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.common.primitives.Ints
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.firebase.platforminfo.LibraryVersionComponent

import drm.DrmSessionHelper
import extractor.Extractor
import extractor.ExtractorsFactory

import io.reactivex.rxjava3.core.Observable

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.LiveStampImageRepository

import media.Bundleable
import media.DeviceInfo
import media.HeartRating
import androidx.media3.common.MediaItem
import media.PercentageRating
import androidx.media3.common.Player
import androidx.media3.common.Rating
import androidx.media3.common.Timeline
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import mediacodec.MediaCodecInfo
import mediacodec.MediaCodecUtil
import androidx.media3.common.util.Assertions
import mediautil.BundleUtil
import mediautil.Consumer
import mediautil.ListenerSet
import metadata.Id3Decoder
import session.LegacySessionToken
import session.PlayerActions
import session.PlayerWrapper
import session.Session
import session.SessionPositionInfo
import session.SessionStub
import trackselection.TrackSelector

/**
 * Stateless callback shared by several call sites; [kind] selects the behaviour.
 */
class MultiplexCallback(val kind: Int) : CapturePipeline.ResultListener.Checker, MapFunction,
    Bundleable.Creator, Consumer, MediaCodecUtil.ScoreProvider,
    ExtractorsFactory.ExtensionLoader.ConstructorSupplier, Id3Decoder.FramePredicate,
    SessionStub.PlayerTask, LibraryVersionComponent.VersionExtractor<Any>,
    Transformer<Any?, Any?>, Continuation<Any?, Any?>,
    Api.Caller<ApiResponseBody>, ListenerSet.Event {

    /**
     * The secondary constructors drop every other argument. The first always gives kind 1, and the
     * second keeps only kind.
     */
    constructor(index: Int, eventTime: AnalyticsListener.EventTime?, flag: Boolean) : this(1)

    constructor(eventTime: AnalyticsListener.EventTime?, flag: Boolean, index: Int, kind: Int) : this(kind)

    override fun check(result: TotalCaptureResult): Boolean {
        return CapturePipeline.isConverged(result, true)
    }

    /**
     * Kind 11 completes a DRM callback and 19 prepares the player. Every other kind stops the
     * player.
     */
    override fun accept(player: Any?) {
        when (kind) {
            11 -> (player as DrmSessionHelper.Callback).onComplete()
            19 -> (player as PlayerWrapper).prepare()
            else -> (player as PlayerWrapper).stop()
        }
    }

    /**
     * Kind 1 maps any input to null. Every other kind requires a CrashlyticsReport.
     */
    override fun apply(report: Any?): Any? {
        when (kind) {
            1 -> return null
        }
        return DataTransportCrashlyticsReportSender.a(report as CrashlyticsReport)
    }

    @Throws(
        ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Null means the FLAC library class loaded but isAvailable did not return true. A missing
     * class throws ClassNotFoundException instead. Comparing with true also covers a null or
     * non-Boolean result.
     */
    override fun getConstructor(): Constructor<out Extractor>? {
        var result: Constructor<out Extractor>? = null
        // The FLAC extension is optional, so it is looked up by reflection.
        if (true == Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable").invoke(null)) {
            result = Class.forName("androidx.media3.decoder.flac.FlacExtractor")
                .asSubclass(Extractor::class.java).getConstructor(Int::class.java)
        }
        return result
    }

    /**
     * Kinds 26 to 28 are listed; every other kind requests SNS data with argument 2.
     */
    @Suppress("UNCHECKED_CAST")
    override fun call(service: Api.Service): Observable<Response<ApiResponseBody>> = callAny(service) as Observable<Response<ApiResponseBody>>

    private fun callAny(service: Api.Service): Observable<*> {
        when (kind) {
            26 -> return service.getLiveStatus()
            27 -> return LiveStampImageRepository.requestImages(service)
            28 -> return service.events
            else -> return service.getSns(2)
        }
    }

    override fun runWithPlayer(player: PlayerWrapper, events: Session.Request) {
        PlayerActions.perform(player, events)
    }

    override fun getScore(codec: Any?): Int {
        // Codecs whose name starts with OMX.google score 1 and all others score 0.
        if ((codec as MediaCodecInfo).name.startsWith("OMX.google")) {
            return 1
        } else {
            return 0
        }
    }

    override fun extract(context: Any?): String {
        return FirebaseCommonRegistrar.a(
            context as Context
        )
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        when (kind) {
            4 -> {
                // Only rating type 0 is accepted, and a missing type reads as -1 and fails. When
                // FIELD_RATED is absent or false the rating is unrated.
                Assertions.checkArgument(
                    bundle.getInt(
                        Rating.FIELD_RATING_TYPE, -1
                    ) == 0
                )
                if (bundle.getBoolean(HeartRating.FIELD_RATED, false)) {
                    val newlyPaused: Boolean = bundle.getBoolean(HeartRating.FIELD_IS_HEART, false)
                    return HeartRating(newlyPaused)
                } else {
                    return HeartRating()
                }
            }
            5 -> {
                val builder = MediaItem.ClippingConfiguration.Builder()
                val defaults: MediaItem.ClippingConfiguration = MediaItem.ClippingConfiguration.UNSET
                // These values are milliseconds read from the _MS fields. Missing fields fall back
                // to UNSET. The start must be >= 0, and the end must be >= 0 or exactly
                // Long.MIN_VALUE.
                val defaultRequestPositionUs: Long = defaults.startPositionMs
                val requestPositionUs: Long = bundle.getLong(
                    MediaItem.ClippingConfiguration.FIELD_START_POSITION_MS, defaultRequestPositionUs
                )
                Assertions.checkArgument(
                    requestPositionUs >= 0L
                )
                builder.startPositionMs = requestPositionUs
                val defaultAdTagUri: Long = defaults.endPositionMs
                val adTagUri: Long = bundle.getLong(
                    MediaItem.ClippingConfiguration.FIELD_END_POSITION_MS, defaultAdTagUri
                )
                Assertions.checkArgument(
                    adTagUri == Long.MIN_VALUE || adTagUri >= 0L
                )
                builder.endPositionMs = adTagUri
                val defaultAdMediaItem: Boolean = defaults.relativeToLiveWindow
                builder.relativeToLiveWindow = bundle.getBoolean(
                    MediaItem.ClippingConfiguration.FIELD_RELATIVE_TO_LIVE_WINDOW, defaultAdMediaItem
                )
                val defaultAdTagUri_: Boolean = defaults.relativeToDefaultPosition
                builder.relativeToDefaultPosition = bundle.getBoolean(
                    MediaItem.ClippingConfiguration.FIELD_RELATIVE_TO_DEFAULT_POSITION, defaultAdTagUri_
                )
                val defaultAdMediaItem_: Boolean = defaults.startsAtKeyFrame
                builder.startsAtKeyFrame = bundle.getBoolean(
                    MediaItem.ClippingConfiguration.FIELD_STARTS_AT_KEY_FRAME, defaultAdMediaItem_
                )
                return MediaItem.ClippingProperties(builder)
            }
            6 -> {
                // Missing playback type and volume fields all default to 0.
                return DeviceInfo(
                    bundle.getInt(
                        DeviceInfo.FIELD_PLAYBACK_TYPE, 0
                    ), bundle.getInt(
                        DeviceInfo.FIELD_MIN_VOLUME, 0
                    ), bundle.getInt(DeviceInfo.FIELD_MAX_VOLUME, 0)
                )
            }
            7 -> {
                // Only rating type 1 is accepted. A missing percent reads as -1.0f and gives an
                // unrated result, so a stored -1.0f is also read as unrated.
                Assertions.checkArgument(
                    bundle.getInt(
                        Rating.FIELD_RATING_TYPE, -1
                    ) == 1
                )
                val speed: Float = bundle.getFloat(
                    PercentageRating.FIELD_PERCENT, -1.0f
                )
                if (speed == -1.0f) {
                    return PercentageRating()
                } else {
                    return PercentageRating(speed)
                }
            }
            8 -> {
                // A missing item bundle gives a null item. Ad indices default to -1 and positions
                // to 0. The two null arguments are never read from the bundle.
                val windowIndex: Int = bundle.getInt(
                    Player.PositionInfo.FIELD_MEDIA_ITEM_INDEX, 0
                )
                val playlistItemBundle: Bundle? = bundle.getBundle(
                    Player.PositionInfo.FIELD_MEDIA_ITEM
                )
                val playlistItem: MediaItem?
                if (playlistItemBundle != null) {
                    playlistItem = MediaItem.CREATOR.fromBundle(playlistItemBundle) as MediaItem
                } else {
                    playlistItem = null
                }
                val periodIndex: Int = bundle.getInt(
                    Player.PositionInfo.FIELD_PERIOD_INDEX, 0
                )
                val positionMs: Long = bundle.getLong(
                    Player.PositionInfo.FIELD_POSITION_MS, 0L
                )
                val contentPositionMs: Long = bundle.getLong(
                    Player.PositionInfo.FIELD_CONTENT_POSITION_MS, 0L
                )
                val adGroupIndex: Int =
                    bundle.getInt(Player.PositionInfo.FIELD_AD_GROUP_INDEX, -1)
                val adIndexInAdGroup: Int =
                    bundle.getInt(Player.PositionInfo.FIELD_AD_INDEX_IN_AD_GROUP, -1)
                return Player.PositionInfo(
                    null, windowIndex, playlistItem, null, periodIndex, positionMs,
                    contentPositionMs, adGroupIndex, adIndexInAdGroup
                )
            }
            9 -> {
                // Windows and periods are rebuilt from their bundle lists. Identity shuffle
                // indices, when needed, take their length from the window count, e.g. 3 windows
                // give 0, 1, 2.
                val commandCodes = Timeline.fromBundleList(
                    Timeline.Window.CREATOR,
                    BundleUtil.getBundleList(bundle, Timeline.FIELD_WINDOWS)
                )
                val adjustValues = Timeline.fromBundleList(
                    Timeline.Period.CREATOR,
                    BundleUtil.getBundleList(bundle, Timeline.FIELD_PERIODS)
                )
                var commandCodes_: IntArray? = bundle.getIntArray(Timeline.FIELD_SHUFFLED_WINDOW_INDICES)
                if (commandCodes_ == null) {
                    // Without stored indices the shuffle order is the identity order.
                    val size: Int = commandCodes.size
                    commandCodes_ = IntArray(size)
                    for (i: Int in 0 until size) {
                        commandCodes_[i] = i
                    }
                }
                return Timeline.RemotableTimeline(commandCodes, adjustValues, commandCodes_)
            }
            10 -> {
                // Both the track group and the track indices are required, and !! throws
                // NullPointerException when either is missing.
                val builder: Bundle = bundle.getBundle(TrackSelectionOverride.FIELD_TRACK_GROUP)!!
                val audio: TrackGroup = TrackGroup.CREATOR.fromBundle(builder) as TrackGroup
                val videoIndex: IntArray = bundle.getIntArray(TrackSelectionOverride.FIELD_TRACKS)!!
                val trackIndices: List<Int> = Ints.asList(*videoIndex)
                val positionMs_ = TrackSelectionOverride(audio, trackIndices)
                return positionMs_
            }
            13 -> {
                // Group index and type both default to -1, so each must be present and
                // non-negative. Tracks are required by the !! below.
                val windowIndex: Int = bundle.getInt(
                    TrackSelector.SelectionOverride.FIELD_GROUP_INDEX, -1
                )
                val positionMs: IntArray? = bundle.getIntArray(TrackSelector.SelectionOverride.FIELD_TRACKS)
                val contentPositionMs: Int =
                    bundle.getInt(TrackSelector.SelectionOverride.FIELD_TYPE, -1)
                Assertions.checkArgument(
                    windowIndex >= 0 && contentPositionMs >= 0
                )
                return TrackSelector.SelectionOverride(windowIndex, contentPositionMs, positionMs!!)
            }
            21 -> {
                val playlistMetadataBundle: Bundle? = bundle.getBundle(
                    SessionPositionInfo.FIELD_POSITION_INFO
                )
                val playlistMetadata: Player.PositionInfo
                // Missing position info falls back to DEFAULT_POSITION_INFO. Missing time and
                // duration fields default to -9223372036854775807L, and buffered values default to
                // 0.
                if (playlistMetadataBundle == null) {
                    playlistMetadata = SessionPositionInfo.DEFAULT_POSITION_INFO
                } else {
                    playlistMetadata = Player.PositionInfo.CREATOR.fromBundle(
                        playlistMetadataBundle
                    ) as Player.PositionInfo
                }
                val onlyChangeDiscontinuity: Boolean = bundle.getBoolean(SessionPositionInfo.FIELD_IS_PLAYING_AD, false)
                val adGroupIndex: Long =
                    bundle.getLong(SessionPositionInfo.FIELD_EVENT_TIME_MS, -9223372036854775807L)
                val periodIndex: Long = bundle.getLong(
                    SessionPositionInfo.FIELD_DURATION_MS, -9223372036854775807L
                )
                val loadErrorCode: Long = bundle.getLong(SessionPositionInfo.FIELD_BUFFERED_POSITION_MS, 0L)
                val loadErrorCount: Int = bundle.getInt(SessionPositionInfo.FIELD_BUFFERED_PERCENTAGE, 0)
                val loadDurationMs: Long = bundle.getLong(SessionPositionInfo.FIELD_TOTAL_BUFFERED_DURATION_MS, 0L)
                val loadConsumedDurationMs: Long =
                    bundle.getLong(SessionPositionInfo.FIELD_CURRENT_LIVE_OFFSET_MS, -9223372036854775807L)
                val loadConsumedDurationMs_: Long =
                    bundle.getLong(SessionPositionInfo.FIELD_CONTENT_DURATION_MS, -9223372036854775807L)
                val positionMs: Long = bundle.getLong(SessionPositionInfo.FIELD_CONTENT_BUFFERED_POSITION_MS, 0L)
                return SessionPositionInfo(
                    playlistMetadata, onlyChangeDiscontinuity, adGroupIndex, periodIndex,
                    loadErrorCode, loadErrorCount, loadDurationMs, loadConsumedDurationMs,
                    loadConsumedDurationMs_, positionMs
                )
            }
            else -> {
                val sessionExtrasBundle: Bundle? =
                    bundle.getBundle(LegacySessionToken.FIELD_LEGACY_TOKEN)
                val sessionExtras: MediaSessionCompat.Token?
                if (sessionExtrasBundle != null) {
                    sessionExtras =
                        MediaSessionCompat.Token.fromBundle(sessionExtrasBundle)
                } else {
                    sessionExtras = null
                }
                val callerUid: String = LegacySessionToken.FIELD_UID
                // uid and type are checked with containsKey because getInt returns 0 for a missing
                // key, which could not be told apart from a stored 0.
                val callerKey: Boolean = bundle.containsKey(callerUid)
                Assertions.checkArgumentWithMessage(
                    callerKey,
                    "uid should be set."
                )
                val timeoutMs: Int = bundle.getInt(callerUid)
                val callerUid_: String = LegacySessionToken.FIELD_TYPE
                val callerUid__: Boolean = bundle.containsKey(callerUid_)
                Assertions.checkArgumentWithMessage(
                    callerUid__,
                    "type should be set."
                )
                val pid: Int = bundle.getInt(callerUid_)
                val callerKey_: ComponentName? = bundle.getParcelable(LegacySessionToken.FIELD_COMPONENT_NAME)
                val packageName: String? = bundle.getString(LegacySessionToken.FIELD_PACKAGE_NAME)
                // The package name must be present. The token and component name may be null, and
                // missing extras become Bundle.EMPTY.
                Assertions.checkNotNull(packageName, "package name should be set.")
                val extras: Bundle? = bundle.getBundle(LegacySessionToken.FIELD_EXTRAS)
                val result = LegacySessionToken(
                    sessionExtras, timeoutMs, pid, callerKey_, packageName,
                    extras ?: Bundle.EMPTY
                )
                return result
            }
        }
    }

    override fun evaluate(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean {
        // && binds tighter than ||, so each of the two groups is tested whole. For major version 2
        // a group matches on its first three ids alone; other versions also need the fourth.
        return id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || majorVersion == 2) ||
            id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || majorVersion == 2)
    }

    override fun invoke(feeder: Any?) {
        // Only casts and calls nothing.
        feeder as AnalyticsListener
    }

    override fun then(task: Task<Any?>): Any? {
        val resultTask: Any?
        resultTask = FcmBroadcastProcessor.d(task)
        return resultTask
    }
}
