/*
 * Suspends for 100 ms, then starts the intent from the main activity with the given options
 * converted to a bundle.
 */
package app.livestream.epoxy

import android.app.ActivityOptions
import android.content.Intent
import jp.co.zenvanex.skycompass.MainActivity
import kotlinx.coroutines.delay

suspend fun startActivityAnimationCoroutine(
    activity: MainActivity,
    intent: Intent,
    options: ActivityOptions
) {
    delay(100L)
    val optionsBundle = options.toBundle()
    activity.startActivity(intent, optionsBundle)
}
