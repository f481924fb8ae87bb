package app.dialog

import android.view.View

/** Swallows clicks on a popup's contents so they do not reach the outer cancel handler. */
class GoodsPageChangeListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
