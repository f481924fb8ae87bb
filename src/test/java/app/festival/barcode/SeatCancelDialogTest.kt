/*
 * Shows the seat-cancel dialog on a bare FragmentActivity and counts the events the view model
 * emits. It then checks that OK is disabled until the box is checked, and that one press sends
 * exactly one event and closes the dialog.
 */
package app.festival.barcode

import android.app.Application
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import jp.co.zenvanex.skycompass.R
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Giving back the seats of a won lottery needs the box checked; OK then tells the result screen. */
// Plain Application until MainApplication (part core) is in the build.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SeatCancelDialogTest {
    @Test
    fun okIsOnlyPossibleOnceConfirmedAndThenSendsTheCancel() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Taken from the activity's store; the count below only rises if the dialog sends on this
        // same activity-scoped instance.
        val viewModel = ViewModelProvider(activity)[LotteryResultConfirmViewModel::class.java]
        var cancels = 0
        // Collecting starts before the dialog exists, so the event sent by OK is not missed; the
        // collector runs on the main dispatcher, moved by the idled looper.
        viewModel.viewModelScope.launch { viewModel.events.collect { cancels++ } }
        val dialog = SeatCancelDialogFragment()
        dialog.show(activity.supportFragmentManager, SeatCancelDialogFragment.TAG)
        // Showing commits a fragment transaction that runs only when the paused main looper is
        // idled; requireDialog before that would throw.
        shadowOf(Looper.getMainLooper()).idle()

        val window = dialog.requireDialog()
        val ok = window.findViewById<Button>(R.id.button_ok)
        assertFalse(ok.isEnabled)
        window.findViewById<CheckBox>(R.id.check_box).isChecked = true
        assertTrue(ok.isEnabled)
        ok.performClick()
        // Idling again lets the click's event reach the collector and the dismissal finish before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, cancels)
        assertFalse(dialog.isAdded)
    }
}
