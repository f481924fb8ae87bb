/*
 * Runs one of two UI actions on the main activity, chosen by kind. Kind 0 shows a caution dialog
 * with cancel and overwrite buttons. Any other kind slides the top and bottom menus into place
 * with 200 ms translate animations.
 */
package app.alravio.callbacks

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import app.checkin.ResourceHelpers
import app.dialog.IconButtonsDialog
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.alravio.AlraVioMainActivity

class AlraVioAnimRunnable(val activity: AlraVioMainActivity, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val fragment = activity.selectFragment
                val `dialog` = IconButtonsDialog()
                // The array has five slots, but only indices 0 and 1 are filled, so the other
                // three stay 0.
                val buttons = IntArray(5)
                buttons[1] = R.string.dialog_home_over_write
                buttons[0] = R.string.label_cancel

                val args = ResourceHelpers.bundle(
                    "mIcon",
                    R.drawable.icon_caution,
                    "message",
                    R.string.dialog_favorite_home_over_write
                )
                args.putIntArray("buttonTitles", buttons)
                args.putCharSequence("message_char", null)
                args.putInt("message_text_size", 0)

                dialog.setArguments(args)
                // The dialog goes through the selected fragment's childFragmentManager, so it is
                // tied to that fragment's lifecycle.
                dialog.show(fragment.childFragmentManager, null)
                return
            }
            else -> {
                activity.binding.topMenu.height
                // The top menu starts shifted down by its own height and moves back to 0, so a 120
                // px menu starts 120 px lower.
                val fromY = activity.binding.topMenu.height.toFloat()

                val topAnim: Animation = TranslateAnimation(0F, 0F, fromY, 0F)
                topAnim.duration = 200L
                activity.binding.topMenu.visibility = View.VISIBLE
                activity.binding.topMenu.startAnimation(topAnim)
                activity.binding.bottomMenu.height
                // topHeight actually holds the bottom menu's height and bottomHeight the top
                // menu's. The sum is the same either way: a 150 px bottom menu plus a 120 px top
                // menu gives a 270 px start offset.
                val topHeight = activity.binding.bottomMenu.height
                val bottomHeight = activity.binding.topMenu.height
                val fromY2 = (topHeight + bottomHeight).toFloat()
                val bottomAnim: Animation = TranslateAnimation(0F, 0F, fromY2, 0F)
                bottomAnim.duration = 200L
                activity.binding.bottomMenu.visibility = View.VISIBLE
                activity.binding.bottomMenu.startAnimation(bottomAnim)
                return
            }
        }


    }
}
