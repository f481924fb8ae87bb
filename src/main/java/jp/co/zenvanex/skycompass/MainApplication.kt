/*
 * Application class that builds process-wide state in onCreate and exposes it through getters that
 * throw until it is set: preferences, server date, Realm, dependency component, push SDK, audio
 * player and a music notification channel. It also acts as the activity lifecycle callback,
 * recording each activity's state in appStateTracker. As the push callback, it forwards foreground
 * remote notifications to notificationSubject. Other code reaches the running instance through
 * InstanceHolder.
 */
package jp.co.zenvanex.skycompass

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.preference.e_2

import app.audio.AudioPlayerController
import app.livestream.epoxy.ActivityTitleStore
import app.livestream.epoxy.PreferenceMigrator
import app.livestream.epoxy.SharedPreferenceStore
import app.livestream.epoxy.UserSettings
import app.realm.migration.AssetCacheMigration
import app.shared.ActivityLifecycleObserver
import app.shared.SharedHolder

import com.google.firebase.crashlytics.FirebaseCrashlytics

import component.ComponentHolder

import di.ApplicationComponent
import di.DependencyModule

import io.reactivex.rxjava3.subjects.PublishSubject
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration

import java.util.Objects

import jp.co.zenvanex.skycompass.api.GetMetaResponse
import jp.co.zenvanex.skycompass.api.ServerDate
import jp.co.zenvanex.skycompass.archive.ArchiveItemIsNotNewRecord
import jp.co.zenvanex.skycompass.asset.AssetCacheMaster
import jp.co.zenvanex.skycompass.home.HomeNotificationsCacheModel
import jp.zenvanex.omotenashi.core.CallbackBlock
import jp.zenvanex.omotenashi.core.RequestResponse
import jp.zenvanex.omotenashi.plain.OmotenashiBase
import jp.zenvanex.omotenashi.plain.OmotenashiPush
import jp.zenvanex.omotenashi.push.PushCallback
import jp.zenvanex.omotenashi.push.PushLocalDataModel
import jp.zenvanex.omotenashi.push.PushRemoteDataModel

import app.types.AppUtils as ComponentModule

import org.json.JSONObject

import tracking.AppStateTracker

public class MainApplication : Application(), `PushCallback`, `Application`.`ActivityLifecycleCallbacks`, `CallbackBlock` {
  public lateinit var applicationComponent: ApplicationComponent
  @JvmField val refreshRegistry = jp.co.zenvanex.skycompass.data.refresh.RefreshRegistry()
  public val floatingDebugWindow: jp.co.zenvanex.skycompass.checkin.activity.FloatingDebugWindow? = jp.co.zenvanex.skycompass.checkin.activity.FloatingDebugWindow()

  private var applicationDataHolder: PreferenceMigrator? = null

  /**
   * Throws IllegalStateException until onCreate has created the PreferenceMigrator.
   */
  public val applicationData: PreferenceMigrator
    get() = checkNotNull(applicationDataHolder) { "ApplicationData is not initialized." }

  private var mServerDate: ServerDate? = null

  /**
   * Set only on the full onCreate path, so it throws IllegalStateException before that point and
   * in the early-returning process.
   */
  public val serverDate: ServerDate
    get() = mServerDate ?: throw IllegalStateException("mServerDate is NULL.")

  private var _typeface: `android`.`graphics`.`Typeface`? = null

  /**
   * Resolved once and then cached. It starts as Typeface.DEFAULT_BOLD and is replaced only when
   * the assets root lists a font folder that contains font.ttf; an IOException while listing keeps
   * the bold default.
   */
  public val typeface: `android`.`graphics`.`Typeface`
    get() {
      if (_typeface == null) {
        _typeface = Typeface.DEFAULT_BOLD
        val assetManager = assets
        try {
          val assetList = assetManager.list("")?.toList()
          if (assetList != null && assetList.contains("font")) {
            val fontList = assetManager.list("font")?.toList()
            if (fontList != null && fontList.contains("font.ttf"))
              _typeface = Typeface.createFromAsset(assetManager, "font/font.ttf")
          }
        }
        catch (e: `java`.`io`.`IOException`) {
        }
      }
      return _typeface!!
    }

  public var lifecycleTracker: SharedHolder? = null

  public var activityTracker: ActivityLifecycleObserver? = null

  /**
   * Set to true by onRequestResult on a successful device-token request and never reset to false
   * here.
   */
  public var deviceTokenReceived: kotlin.Boolean = false

  public lateinit var audioPlayerController: AudioPlayerController

  public var appStateTracker: ActivityTitleStore? = null

  public var metaResponse: GetMetaResponse? = null

  public val appDataModel: UserSettings
    get() = applicationData.settings

  /**
   * A PublishSubject delivers only to observers subscribed at the time of onNext; earlier
   * emissions are not replayed.
   */
  public val notificationSubject: `PublishSubject`<`kotlin`.`String`> = PublishSubject.create<String>()

  public lateinit var mRealm: Realm

  public val realm: Realm
    get() {
      if (!::mRealm.isInitialized) throw IllegalStateException("realm is non initialized")
      return mRealm
    }

  /**
   * Registers this object as the SDK callback block and sends the conversion. It then calls
   * callback on the main thread after a fixed 5000 ms, whether or not the conversion has finished.
   * A null uiid throws at the !! assertion.
   */
  public fun sendConversionThenCallback(uiid: kotlin.String?, callback: CompletionListener) {
    OmotenashiBase.setCallbackBlock(this)
    OmotenashiBase.sendConversion(uiid!!)
    Handler(Looper.getMainLooper()).postDelayed({
      callback.onComplete()
    }, 5000L)
  }

  /**
   * appStateTracker is assigned early in onCreate, and this object is registered for lifecycle
   * callbacks only at the end of onCreate, so the !! holds on the full onCreate path.
   */
  public override fun onActivityCreated(activity: `android`.`app`.`Activity`, savedInstanceState: `android`.`os`.`Bundle`?): kotlin.Unit {
    appStateTracker!!.setTitle(activity, "APPLICATION_STATE_CREATED")
  }

  public override fun onActivityDestroyed(activity: `android`.`app`.`Activity`): kotlin.Unit {
    val tracker = appStateTracker!!
    // Takes tracker.lock, as onTerminate does, before removing the destroyed activity so its entry
    // does not outlive it.
    synchronized(tracker.lock) {
      tracker.titles.remove(activity)
    }
  }

  public override fun onActivityPaused(activity: `android`.`app`.`Activity`): kotlin.Unit {
    appStateTracker!!.setTitle(activity, "APPLICATION_STATE_PAUSED")
  }

  public override fun onActivityResumed(activity: `android`.`app`.`Activity`): kotlin.Unit {
    appStateTracker!!.setTitle(activity, "APPLICATION_STATE_RESUMED")
    OmotenashiPush.processIntent(this)

    val context = InstanceHolder.instance
    val sharedPreferences = context.getSharedPreferences(e_2.a(context),
        android.content.Context.MODE_PRIVATE)
    // Orientation changes only when the preference key exists. A true value unlocks full-sensor
    // rotation; a false value restores the orientation declared for this activity, read from its
    // ActivityInfo.
    if (sharedPreferences.contains("unlock_orientation")) {
      val orientationValue = sharedPreferences.getBoolean("unlock_orientation", false)
      if (orientationValue) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
      } else {
        val info: ActivityInfo
        try {
          info = packageManager.getActivityInfo(activity.componentName, PackageManager.GET_META_DATA)
          activity.requestedOrientation = info.screenOrientation
        } catch (e: `android`.`content`.`pm`.`PackageManager`.`NameNotFoundException`) {
          e.printStackTrace()
        }
      }
    }
  }

  public override fun onActivitySaveInstanceState(activity: `android`.`app`.`Activity`, outState: `android`.`os`.`Bundle`): kotlin.Unit {
  }

  public override fun onActivityStarted(activity: `android`.`app`.`Activity`): kotlin.Unit {
    appStateTracker!!.setTitle(activity, "APPLICATION_STATE_STARTED")
  }

  public override fun onActivityStopped(activity: `android`.`app`.`Activity`): kotlin.Unit {
    appStateTracker!!.setTitle(activity, "APPLICATION_STATE_STOPPED")
  }

  public override fun onCreate(): kotlin.Unit {
    super.onCreate()
    // Publishing the instance under the companion's lock first lets InstanceHolder.instance, used
    // a few lines below, succeed.
    synchronized(InstanceHolder) {
      sharedInstance = this@MainApplication
    }
    appStateTracker = ActivityTitleStore()

    val context = InstanceHolder.instance
    activityTracker = ActivityLifecycleObserver(context)
    registerActivityLifecycleCallbacks(activityTracker)

    // Reuses an existing SharedHolder.instance if one is already set, so it is created only once
    // per process.
    if (SharedHolder.instance == null) {
      SharedHolder.instance = SharedHolder()
    }
    lifecycleTracker = SharedHolder.instance!!

    // Preferences are created before the process-name check so that applicationData works in every
    // process.
    applicationDataHolder = PreferenceMigrator(SharedPreferenceStore(applicationContext))
    val processName = Application.getProcessName()
    // In a process whose name contains UnityPlayerActivity, onCreate stops here. The Crashlytics
    // user id, serverDate, realm, applicationComponent, push setup, the notification channel,
    // audioPlayerController and this object's own lifecycle registration are all skipped.
    if (processName.contains("UnityPlayerActivity", false))
      return

    FirebaseCrashlytics.getInstance().setUserId(String.format("%s", appDataModel.appUserId))

    mServerDate = ServerDate()

    appDataModel.uiid
    UrlBuilder.getApiBaseUrl()
    UrlBuilder.getMediaBaseUrl()

    // Opens the Realm holding the three listed model classes at schema version 5;
    // AssetCacheMigration runs when an older on-disk schema version is opened.
    val config = RealmConfiguration.
        Builder(setOf(ArchiveItemIsNotNewRecord::class,AssetCacheMaster::class, HomeNotificationsCacheModel::class)).`schemaVersion`(5).migration(AssetCacheMigration()).build()
    mRealm = Realm.open(config)

    applicationComponent = DependencyModule(AppStateTracker(this), ComponentHolder(), ComponentHolder(),
        ComponentHolder(), ComponentModule(), ComponentHolder(), ComponentModule(), ComponentModule(),
        ComponentModule(), ComponentModule(), ComponentModule())

    OmotenashiBase.setDebugLogEnabled(false)
    OmotenashiBase.initialize(this.applicationContext)
    // The push SDK receives this object as its PushCallback, so the notification methods below are
    // called by it.
    OmotenashiPush.initialize(this.applicationContext, null, this)


    // A stored non-empty uiid is sent as a conversion on every full launch.
    if (!TextUtils.isEmpty(appDataModel.uiid)) {
      OmotenashiBase.sendConversion(appDataModel.uiid)
    }

    // Creates the low-importance channel_music channel; repeating this on each launch with the
    // same id does not add a second channel.
    val channel = NotificationChannel("channel_music",
        getString(R.string.music_notification_channel), NotificationManager.IMPORTANCE_LOW)
    val manager = getSystemService(`android`.`content`.`Context`.NOTIFICATION_SERVICE) as NotificationManager
    manager.createNotificationChannel(channel)

    this.audioPlayerController = AudioPlayerController(this)
    // Registered last so that lifecycle callbacks on this object arrive only after every field
    // above is in place.
    this.`registerActivityLifecycleCallbacks`(this)
  }

  public override fun onLaunchFromLocalNotification(model: PushLocalDataModel): kotlin.Unit {
  }

  public override fun onLaunchFromRemotePushNotification(model: PushRemoteDataModel,
      result: JSONObject): kotlin.Unit {
    result.toString()
  }

  public override fun onLocalNotificationReceivedInBackground(model: PushLocalDataModel):
      kotlin.Unit {
  }

  public override fun onLocalNotificationReceivedInForeground(model: PushLocalDataModel):
      kotlin.Unit {
  }

  public override fun onNotificationCountryChanged(result: `PushCallback`.`Result`): kotlin.Unit {
  }

  public override fun onNotificationEnableChanged(result: `PushCallback`.`Result`): kotlin.Unit {
  }

  public override fun onRegistrationTokenReceived(token: kotlin.String): kotlin.Unit {
  }

  public override fun onRemoteNotificationReceivedInBackground(model: PushRemoteDataModel):
      kotlin.Unit {
    Objects.toString(model.extra)
  }

  public override fun onRemoteNotificationReceivedInForeground(model: PushRemoteDataModel):
      kotlin.Unit {
    // Emits an empty string on notificationSubject for each foreground remote notification; the
    // model's content is not passed on.
    notificationSubject.onNext("")
  }

  public override fun onRequestResult(result: RequestResponse): kotlin.Unit {
    if (result.requestType == RequestResponse.RequestType.DEVICE_TOKEN_RECEIVED
        && result.isSuceess) {
      deviceTokenReceived = true
    }
  }

  public override fun onTerminate(): kotlin.Unit {
    // Clears all recorded states under the tracker's lock and unregisters this object before the
    // framework's own teardown.
    val tracker = appStateTracker
    if (tracker != null) {
      synchronized(tracker.lock) {
        tracker.titles.clear()
      }
    }
    unregisterActivityLifecycleCallbacks(this)
    super.onTerminate()
  }

  /**
   * Process-wide holder for the running MainApplication. instance and requireInstance are both
   * synchronized on this companion, the same lock onCreate takes when it sets sharedInstance, and
   * both throw UninitializedPropertyAccessException before that assignment.
   */
  public companion object InstanceHolder {
    private var sharedInstance: MainApplication? = null

    @JvmStatic
    @get:Synchronized
    public val instance: MainApplication
      get() = requireInstance()

    @JvmStatic
    @Synchronized
    public fun requireInstance(): MainApplication {
      return sharedInstance
          ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
    }
  }

  public fun interface CompletionListener {
    public fun onComplete(): kotlin.Unit
  }
}
