/*
 * An Rx consumer that ignores what the notification holds, whether a value, an error or
 * completion, and on each one hides the activity's under-menu and closes the soft keyboard.
 * TitleEditListener attaches it with doOnEach, so this cleanup runs however the API call ends.
 */
package app.alravio.callbacks

import android.content.Context.INPUT_METHOD_SERVICE
import android.view.View
import android.view.inputmethod.InputMethodManager
import io.reactivex.rxjava3.core.Notification
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectLayoutActivity

/**
 * メニューを隠してキーボードを閉じる
 */
class HideKeyboardConsumer<T>(private val activity: AlraVioSelectLayoutActivity) : Consumer<Notification<T>> {
    override fun accept(notification: Notification<T>) {
        val activity = activity
        // GONE also takes the menu out of layout, not just out of sight.
        activity.underMenu.visibility = View.GONE

        // キーボードを閉じる
        (activity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                ).also {
            // The keyboard is dismissed through the name field's window token, so it must be the
            // field that opened it.
            val view: View = activity.favoriteNameEdit
            it.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
