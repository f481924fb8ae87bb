/*
 * After a 1 ms delay, sets dialogFlag to 2 and shows the exit dialog.
 */
package app.livestream.epoxy

import jp.co.zenvanex.skycompass.MainActivity
import kotlinx.coroutines.delay

suspend fun setExitViewCoroutine(activity: MainActivity) {
    delay(1L)
    activity.dialogFlag = 2
    activity.mDialog.showExitAppDialog()
}
