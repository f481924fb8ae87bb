/*
 * Activity base that ignores repeated navigation while the activity is not resumed. The resumed
 * flag is true only between onResume and onPause, and the first start, finish or back press clears
 * it. A second tap before the next onResume therefore does nothing.
 */
package app.livestream.epoxy

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

//バックボタン連打対応
open class BaseActivity : AppCompatActivity() {
    private var resumed = false
    private var backPressed = false

    override fun onResume() {
        resumed = true
        super.onResume()
    }

    override fun onPause() {
        resumed = false
        super.onPause()
    }

    final override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        if (resumed) {
            resumed = false
            super.startActivityForResult(intent, requestCode, options)
        }
    }

    final override fun finish() {
        if (resumed || backPressed) {
            resumed = false
            backPressed = false
            super.finish()
        }
    }

    /**
     * backPressed lets the finish called inside super.onBackPressed pass the guard. If the press
     * did not finish the activity, both flags are restored so later presses work.
     */
    override fun onBackPressed() {
        if (resumed) {
            resumed = false
            backPressed = true
            super.onBackPressed()
            if (!isFinishing) {
                resumed = true
                backPressed = false
            }
        }
    }
}
