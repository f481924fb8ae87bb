/*
 * On an Rx error, hides the main activity's live button, ignoring the throwable; invisible keeps
 * the button's layout space, unlike gone.
 */
package app.livestream.epoxy

import android.view.View
import android.widget.ImageView
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.MainActivity
import jp.co.zenvanex.skycompass.R

class LiveButtonErrorConsumer(
    val activity: MainActivity
) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        activity.binding.root
            .findViewById<ImageView>(R.id.live_button)
            .setVisibility(View.INVISIBLE)
    }
}
