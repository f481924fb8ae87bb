package app.dispatch2

import jp.co.zenvanex.skycompass.api.ApiResponseBody
import retrofit2.Response
import android.content.Context
import android.hardware.camera2.TotalCaptureResult
import android.net.Uri
import android.os.BaseBundle
import android.os.Bundle
import android.os.SystemClock
import app.dispatch.FlagHolder
import app.func.Mapper
import app.tasks.BrowserServiceStub
import app.tasks.PlayerControls
import app.tasks.SessionHelper
import app.tasks.SessionResult
import app.tasks.SessionTasks
import app.text.Strings
import camera.impl.CameraFrame
import com.google.android.datatransport.Transformer
import com.google.common.collect.ImmutableList
import com.google.common.collect.ImmutableMap
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.google.firebase.platforminfo.LibraryVersionComponent
import io.reactivex.rxjava3.core.Observable
import io.realm.kotlin.CompactOnLaunchCallback
import io.realm.kotlin.Realm
import java.lang.reflect.Constructor
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.UUID
import jp.co.zenvanex.skycompass.api.Api
import media.common.AdPlaybackInfo
import media.common.BundleConvertible
import media.common.DeviceDetails
import media.common.LikeRating
import media.common.MediaEntry
import media.common.MediaRating
import media.common.MediaTimeline
import androidx.media3.common.PercentageRating as PercentRating
import media.common.PlaybackFailure
import media.common.PlayerEvents
import androidx.media3.common.StarRating as StarsRating
import androidx.media3.common.ThumbRating as ThumbsRating
import media.common.VideoDimensions
import media.extractor.Extractor
import media.extractor.ExtractorFactory
import media.util.CallbackRegistry
import media.util.Checks
import media.util.ErrorListener

/**
 * The kind passed at construction picks the behaviour of every override below; each method handles
 * its own set of kinds and sends any other value to its else branch.
 */
class TaskDispatcher(val kind: Int) : GoodsImagePagerAdapter.ResultWaiter.Checker,
    Mapper, BundleConvertible.Creator,
    CallbackRegistry.RegistryEntry,
    ExtractorFactory.ExtensionLoader.ConstructorSource, ErrorListener, SessionHelper.TaskHandler,
    LibraryVersionComponent.VersionExtractor<Any>,
    Transformer<Any, Any>,
    CompactOnLaunchCallback,
    Api.Caller<ApiResponseBody> {

    override fun fromBundle(bundle: Bundle): BundleConvertible {
        return when(kind) {
            4 -> {
                // A missing ad-group list gives an empty array, never null.
                val parcelableArrayList = bundle.getParcelableArrayList<Bundle>(AdPlaybackInfo.FIELD_AD_GROUPS)
                val adGroups: Array<AdPlaybackInfo.AdGroup?>
                if (parcelableArrayList == null) {
                    adGroups = arrayOfNulls(0)
                } else {
                    adGroups = arrayOfNulls(parcelableArrayList.size)
                    for (i in 0 until parcelableArrayList.size) {
                        // Each group is decoded through the AdGroup creator and cast, so any other
                        // result type throws ClassCastException.
                        adGroups[i] = AdPlaybackInfo.AdGroup.CREATOR.fromBundle(parcelableArrayList[i]) as AdPlaybackInfo.AdGroup
                    }
                }
                val adResumePositionUs = bundle.getLong(AdPlaybackInfo.FIELD_AD_RESUME_POSITION_US, 0L)
                val contentDurationUs = bundle.getLong(AdPlaybackInfo.FIELD_CONTENT_DURATION_US, -9223372036854775807L)
                val removedAdGroupCount = bundle.getInt(AdPlaybackInfo.FIELD_REMOVED_AD_GROUP_COUNT, 0)
                AdPlaybackInfo(null, adGroups, adResumePositionUs, contentDurationUs, removedAdGroupCount)
            }

            5 -> {
                val playbackType = bundle.getInt(DeviceDetails.FIELD_PLAYBACK_TYPE, 0)
                // Missing volume bounds both read as 0.
                val minVolume = bundle.getInt(DeviceDetails.FIELD_MIN_VOLUME, 0)
                val maxVolume = bundle.getInt(DeviceDetails.FIELD_MAX_VOLUME, 0)
                val routingControllerId = bundle.getString(DeviceDetails.FIELD_ROUTING_CONTROLLER_ID)
                val builder = DeviceDetails.Builder(playbackType)
                builder.minVolume = minVolume
                builder.maxVolume = maxVolume
                // A routing controller id is only allowed for remote playback
                Checks.checkArgument(playbackType != 0 || routingControllerId == null)
                builder.routingControllerId = routingControllerId
                builder.build()
            }

            6 -> {
                val scheme = bundle.getString(MediaEntry.DrmConfig.FIELD_SCHEME)
                // The scheme is required: an absent value throws NullPointerException, and a
                // malformed one makes UUID.fromString throw IllegalArgumentException.
                val uuid = UUID.fromString(scheme!!)
                val licenseUri = bundle.getParcelable<Uri>(MediaEntry.DrmConfig.FIELD_LICENSE_URI)
                // Bundle.EMPTY is compared by identity, so an absent headers bundle maps straight
                // to an empty map.
                val bundle1: BaseBundle = Bundle.EMPTY
                val bundle2: BaseBundle = bundle.getBundle(MediaEntry.DrmConfig.FIELD_LICENSE_HEADERS) ?: bundle1
                val headers: ImmutableMap<String, String> = if (bundle2 === bundle1) {
                    ImmutableMap.of()
                } else {
                    val headerMap = HashMap<String, String>()
                    if (bundle2 !== bundle1) {
                        for (key in bundle2.keySet()) {
                            // getString yields null for non-string values, so such entries are
                            // dropped from the headers.
                            val value = bundle2.getString(key)
                            if (value != null) {
                                headerMap[key] = value
                            }
                        }
                    }
                    ImmutableMap.copyOf(headerMap)
                }
                val multiSession = bundle.getBoolean(MediaEntry.DrmConfig.FIELD_MULTI_SESSION, false)
                val playClearContent = bundle.getBoolean(MediaEntry.DrmConfig.FIELD_PLAY_CLEAR_CONTENT_WITHOUT_KEY, false)
                val forceDefaultUri = bundle.getBoolean(MediaEntry.DrmConfig.FIELD_FORCE_DEFAULT_LICENSE_URI, false)
                val emptyTypes = ArrayList<Int>()
                val integerArrayList = bundle.getIntegerArrayList(MediaEntry.DrmConfig.FIELD_FORCED_SESSION_TRACK_TYPES)
                val trackTypes = ImmutableList.copyOf(integerArrayList ?: emptyTypes)
                val byteArray = bundle.getByteArray(MediaEntry.DrmConfig.FIELD_KEY_SET_ID)
                val builder = MediaEntry.DrmConfig.Builder(uuid)
                builder.licenseUri = licenseUri
                builder.licenseHeaders = ImmutableMap.copyOf(headers)
                builder.multiSession = multiSession
                builder.forceDefaultLicenseUri = forceDefaultUri
                builder.playClearContentWithoutKey = playClearContent
                builder.forcedSessionTrackTypes = ImmutableList.copyOf(trackTypes)
                // The key set id is copied, so the built config never shares its array with the
                // bundle.
                builder.keySetId = if (byteArray != null) Arrays.copyOf(byteArray, byteArray.size) else null
                MediaEntry.DrmConfig(builder)
            }

            7 -> {
                val builder = MediaEntry.RequestInfo.Builder()
                // All three request fields are optional and stay null when absent.
                builder.mediaUri = bundle.getParcelable<Uri>(MediaEntry.RequestInfo.FIELD_MEDIA_URI)
                builder.searchQuery = bundle.getString(MediaEntry.RequestInfo.FIELD_SEARCH_QUERY)
                builder.extras = bundle.getBundle(MediaEntry.RequestInfo.FIELD_EXTRAS)
                MediaEntry.RequestInfo(builder)
            }

            8 -> PlaybackFailure(bundle)
            9 -> {
                // An absent rating type reads as -1, which falls to the throwing branch; each
                // concrete creator reads the same bundle.
                val ratingType = bundle.getInt(MediaRating.FIELD_RATING_TYPE, -1)
                val rating = when (ratingType) {
                    0 -> LikeRating.CREATOR.fromBundle(bundle)
                    1 -> PercentRating.CREATOR.fromBundle(bundle)
                    2 -> StarsRating.CREATOR.fromBundle(bundle)
                    3 -> ThumbsRating.CREATOR.fromBundle(bundle)
                    else -> throw IllegalArgumentException(Strings.concat("Unknown RatingType: ", ratingType))
                }
                rating as MediaRating
            }

            10 -> {
                val windowIndex = bundle.getInt(MediaTimeline.Segment.FIELD_WINDOW_INDEX, 0)
                val durationUs = bundle.getLong(MediaTimeline.Segment.FIELD_DURATION_US, -9223372036854775807L)
                val positionInWindowUs = bundle.getLong(MediaTimeline.Segment.FIELD_POSITION_IN_WINDOW_US, 0L)
                val isPlaceholder = bundle.getBoolean(MediaTimeline.Segment.FIELD_PLACEHOLDER, false)
                val adBundle = bundle.getBundle(MediaTimeline.Segment.FIELD_AD_PLAYBACK_INFO)
                // Without an ad bundle the segment uses AdPlaybackInfo.NONE rather than null.
                val adPlaybackInfo = if (adBundle != null) AdPlaybackInfo.CREATOR.fromBundle(adBundle) as AdPlaybackInfo else AdPlaybackInfo.NONE
                val segment = MediaTimeline.Segment()
                segment.set(null, null, windowIndex, durationUs, positionInWindowUs, adPlaybackInfo, isPlaceholder)
                segment
            }

            12 -> {
                val width = bundle.getInt(VideoDimensions.FIELD_WIDTH, 0)
                val height = bundle.getInt(VideoDimensions.FIELD_HEIGHT, 0)
                val rotationDegrees = bundle.getInt(VideoDimensions.FIELD_ROTATION_DEGREES, 0)
                // Pixel ratio defaults to 1.0; note that the constructor takes it before width and
                // height.
                val pixelRatio = bundle.getFloat(VideoDimensions.FIELD_PIXEL_RATIO, 1.0f)
                VideoDimensions(pixelRatio, width, height, rotationDegrees)
            }

            else -> {
                // Kinds not listed above, including 11, decode a SessionResult.
                val resultCode = bundle.getInt(SessionResult.FIELD_RESULT_CODE, -1)
                val extras = bundle.getBundle(SessionResult.FIELD_EXTRAS)
                // A missing completion time is stamped with the clock at decode time, so the
                // result reads as just completed.
                val completionTimeMs = bundle.getLong(SessionResult.FIELD_COMPLETION_TIME_MS, SystemClock.elapsedRealtime())
                SessionResult(extras ?: Bundle.EMPTY, resultCode, completionTimeMs)
            }
        }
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

    override fun isMatch(result: TotalCaptureResult): Boolean {
        return GoodsImagePagerAdapter.checkResult(result, false)
    }

    override fun accept(obj: Any) {
        // Kinds 16 to 19 map to single controls and every other kind stops the player; a
        // non-PlayerControls argument throws ClassCastException.
        when (kind) {
            16 -> (obj as PlayerControls).rewind()
            17 -> (obj as PlayerControls).play()
            18 -> (obj as PlayerControls).prepare()
            19 -> (obj as PlayerControls).pause()
            else -> (obj as PlayerControls).stop()
        }
    }

    override fun apply(obj: Any): Any {
        return when (kind) {
            3 -> FlagHolder(obj as CameraFrame)
            else -> (obj as MessagingClientEventExtension).toByteArray()
        }
    }

    override fun extract(obj: Any): String {
        return FirebaseCommonRegistrar.b(obj as Context)
    }

    override fun attachTask(player: PlayerControls, client: BrowserServiceStub.Client) {
        SessionTasks.attach(player, client)
    }

    /**
     * Loaded by name: ClassNotFoundException if the class is not on the classpath,
     * ClassCastException if it is not an Extractor, NoSuchMethodException without a public no-arg
     * constructor.
     */
    override fun getMidiExtractorConstructor(): Constructor<*> {
        return Class.forName("androidx.media3.decoder.midi.MidiExtractor")
            .asSubclass(Extractor::class.java)
            .getConstructor()
    }

    override fun shouldCompact(totalBytes: Long, usedBytes: Long): Boolean {
        return Realm.Companion.a(totalBytes, usedBytes)
    }

    override fun invoke(obj: Any) {
        (obj as PlayerEvents.Listener).onStateChanged()
    }
}
