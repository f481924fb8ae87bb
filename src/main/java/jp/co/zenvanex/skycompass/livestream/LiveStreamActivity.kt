/*
 * Hosts the live stream screen: it passes the intent's ids to one view model, serves refresh and
 * rotate menu actions, and shows the tutorial fragment until a stored flag is set. That flag is
 * written whenever the tutorial view model emits an event. The rotate action forces portrait or
 * landscape. An orientation listener, enabled in onResume and disabled in onPause, lifts that lock
 * once the device is physically turned to a new non-upside-down rotation while auto-rotate is on.
 * The last rotation seen is saved across recreation so a restored activity does not treat the
 * current position as new.
 */
package jp.co.zenvanex.skycompass.livestream

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.OrientationEventListener
import android.view.Surface
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.dialog.ScreenSizes
import app.livestream.epoxy.ActivityUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.zenvanex.skycompass.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LiveStreamActivity : AppCompatActivity() {

    companion object {
        /**
         * Pages handed to the tutorial fragment; one image here.
         */
        val tutorialImages = listOf(
            R.drawable.bnr_tutorial_live_01
        )
    }

    /**
     * Receives the ids and refresh requests; of the other view model only its event flow is used.
     */
    private val liveViewModel by viewModels<LiveStreamViewModel2>()
    private val tutorialViewModel by viewModels<LiveStreamViewModel>()

    private val disposables = CompositeDisposable()

    /**
     * Last rounded rotation as a Surface.ROTATION_* value, or null until the first reading unless
     * restored.
     */
    private var deviceOrientation: Int? = null
    private lateinit var orientationEventListener: OrientationEventListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_livestream)

        ActivityUtils.setupToolbar(this)

        liveViewModel.run {
            // -1 when the extra is absent.
            liveId = intent.getIntExtra("live_id", -1)
            liveGroupId = intent.getIntExtra("live_group_id", -1)
        }

        // Runs on every emission while lifecycleScope is active; each writes true.
        tutorialViewModel.eventFlow.onEach {
            ActivityUtils.getMainApplication(this@LiveStreamActivity).applicationData.userSettings.store
                .putBoolean2("tutorial_live_streaming_main_flag", true)
        }.launchIn(lifecycleScope)

        // Falls back to the sensor orientation only while auto-rotation is enabled
        // in the system settings
        deviceOrientation = savedInstanceState?.getInt("device_orientation")
        orientationEventListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                if (orientation == ORIENTATION_UNKNOWN) return

                // Rounds to the nearest quarter turn: 44 gives 0, 46 gives 90, 350 gives 395/90*90
                // = 360, then 0.
                val orientation2 = ((orientation + 45) / 90 * 90) % 360
                val newOrientation = when (orientation2) {
                    0 -> Surface.ROTATION_0
                    90 -> Surface.ROTATION_90
                    180 -> Surface.ROTATION_180
                    270 -> Surface.ROTATION_270
                    else -> Surface.ROTATION_0
                }

                // Readings in the same quadrant as before change nothing.
                if (deviceOrientation != newOrientation) {
                    // Revert to device's automatic orientation if possible.
                    if (newOrientation != Surface.ROTATION_180) {
                        // An upside-down reading is neither recorded nor acted on.
                        deviceOrientation = newOrientation

                        // Only acts while an orientation is forced, e.g. by the rotate action.
                        if (requestedOrientation != SCREEN_ORIENTATION_UNSPECIFIED) {
                            // A value of 1 means auto-rotate is on; Settings.System.getInt throws
                            // SettingNotFoundException if the setting is absent.
                            if (Settings.System.getInt(contentResolver,
                                    Settings.System.ACCELEROMETER_ROTATION) == 1) {
                                // Releases the lock only when the physical rotation differs from
                                // the display's; a null display also counts as different.
                                if (newOrientation != ScreenSizes.getDefaultDisplay(this@LiveStreamActivity)?.rotation) {
                                    requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED
                                }
                            }
                        }
                    }
                }
            }
        }

        // The tutorial appears only while the flag is unset.
        if (!ActivityUtils.getMainApplication(this).applicationData.userSettings.store
                .getBoolean("tutorial_live_streaming_main_flag", false)) {
            val tutorialFragment = LiveStreamTutorialFragment().apply {
                images = tutorialImages
                // Opens the tutorial on its first page.
                currentPage.value = 0
            }
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_tutorial, tutorialFragment)
                .commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        deviceOrientation?.let {
            outState.putInt("device_orientation", it)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_livestream, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's home button acts as back.
            android.R.id.home -> onBackPressed()

            R.id.action_refresh -> {
                liveViewModel.notifyRefresh()
            }

            R.id.action_rotate -> {
                // Flips against the current configuration; the orientation listener may later
                // release the lock.
                requestedOrientation =
                    if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        SCREEN_ORIENTATION_USER_LANDSCAPE
                    } else {
                        SCREEN_ORIENTATION_USER_PORTRAIT
                    }
            }

            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        // If the device cannot detect orientation, the listener is never enabled, so the forced
        // orientation stays.
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.disable()
        }
    }

    override fun onResume() {
        super.onResume()
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable()
        }
    }

}
