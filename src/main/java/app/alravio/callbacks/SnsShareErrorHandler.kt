/*
 * Whatever value arrives, it hides the loading view and shares the image uri with the fixed
 * home_layout_share_text string.
 */
package app.alravio.callbacks

import android.net.Uri
import android.view.View
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.alravio.AlraVioMainActivity

class SnsShareErrorHandler<T : Any>(val activity: AlraVioMainActivity, val uri: Uri) : Consumer<T> {
    override fun accept(value: T) {
        activity.binding.loadingView.visibility = View.INVISIBLE
        AlraVioMainActivity.shareImage(activity, uri, activity.getString(R.string.home_layout_share_text))
    }
}
