/*
 * A second click handler that also passes the clicked view to the host dialog's handleClick.
 */
package app.dialog2

import android.view.View

class ClickListenerAlt(val host: PlaylistOptionsDialog, val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val tag = PlaylistOptionsDialog.DEFAULT_FLAG
        host.handleClick(view)
    }
}
