package museumui

import android.app.Activity
import android.content.DialogInterface

/** OK in the museum's leave dialog: closes the screen. */
class FinishConfirmListener(private val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.finish()
    }
}
