/*
 * Handles a click on a stamp button: index 0 saves the layout to slot 0 and opens the stamp picker
 * with request code 3, other indices save and exit.
 */
package app.collage.callbacks

import android.content.Intent
import android.view.View

import jp.co.zenvanex.skycompass.collage.CollageActivity
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectStampActivity
import jp.co.zenvanex.skycompass.alravio.layout.PlacedItem

class CollageStampClickListener(private val activity: CollageActivity, private val index: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (index == 0) {
            activity.layoutHelper.writeSlot(0, activity.viewModel.currentLayout)
            val stamps = activity.viewModel.currentLayout.stamps
            val intent = Intent(activity, AlraVioSelectStampActivity::class.java)
            intent.putParcelableArrayListExtra("INTENT_KEY_STAMP", stamps as ArrayList<PlacedItem>)
            activity.startActivityForResult(intent, 3)
        } else {
            // A null processing value counts as idle, so exit runs; only true ignores the tap,
            // which keeps a second save from starting.
            if (activity.viewModel.processing.value != true) {
                activity.saveAndExit()
            }
        }
    }
}
