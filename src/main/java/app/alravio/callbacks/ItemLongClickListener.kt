/*
 * On a long press, opens a PreviewFragment dialog for the item at this listener's index, shown
 * through the child fragment manager of the activity's selectFragment.
 */
package app.alravio.callbacks

import android.os.Bundle
import android.view.View
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectLayoutActivity
import jp.co.zenvanex.skycompass.alravio.PreviewFragment

class ItemLongClickListener(
        private val activity: AlraVioSelectLayoutActivity,
        private val index: Int
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        // Stops parent views from intercepting the rest of this touch stream while the long press
        // is handled.
        v.parent.requestDisallowInterceptTouchEvent(true)

        with(activity.selectFragment) {
            PreviewFragment()
                    .also {
                        it.arguments = Bundle().also { bundle ->
                            bundle.putInt("index", index)
                        }
                    }
                    .show(childFragmentManager, null)
        }

        // Returning false reports the long click as not consumed.
        return false
    }
}
