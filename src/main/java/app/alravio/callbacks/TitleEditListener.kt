/*
 * When the editor action fires, applies the text of the favorite-name field as the selected
 * layout's new title. If CollageActivity started this activity for a result, an Api call does the
 * rename; each of its notifications hides the menu and keyboard, its outcome goes to
 * SelectLayoutNameConsumer or LayoutErrorConsumer, and the subscription is kept in the activity's
 * disposables. Otherwise the title is rewritten in the local layoutStore, the preview LiveData and
 * the slot's label are updated, and the menu and keyboard are hidden directly. Both paths need a
 * non-null selectedSlot.
 */
package app.alravio.callbacks

import android.content.ComponentName
import android.content.Context.INPUT_METHOD_SERVICE
import android.graphics.Bitmap
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import callbacks.MultiCaseCallback
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.collage.CollageActivity
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectLayoutActivity
import jp.co.zenvanex.skycompass.alravio.SelectLayoutNameConsumer

class TitleEditListener(
        private val activity : AlraVioSelectLayoutActivity
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        val activity = activity
        // Null text gives an empty name rather than skipping the rename.
        val newName = activity.favoriteNameEdit.text?.toString() ?: ""
        // callingActivity is set only when the activity was started for a result, so comparing
        // ComponentNames identifies CollageActivity as the caller.
        if (ComponentName(activity.applicationContext, CollageActivity::class.java) == activity.callingActivity) {
            // CollageActivityから呼び出された場合
            val layout = activity.layouts[activity.selectedSlot!!.layoutIndex]
            Api
                    .call(MultiCaseCallback(15, layout, newName))
                    .doOnEach(HideKeyboardConsumer(activity))
                    .subscribe(
                            SelectLayoutNameConsumer(activity, newName),
                            LayoutErrorConsumer<Any>(activity)
                    )
                    .also { activity.disposables.add(it) }
        } else {
            activity
                    .layoutStore!!
                    .also {
                        val id = activity.selectedSlot!!.layoutId
                        // The slot is loaded, changed and written back, so the stored layout keeps
                        // its other fields.
                        val layout = it.loadSlot(id)
                        layout.title = newName
                        it.writeSlot(id, layout)
                    }

            // プレビューの名前を変更する
            activity
                    .selectedSlot!!
                    .let {
                        // slotLiveData is offset by one from layoutIndex, so layout 0 updates
                        // entry 1.
                        val liveData = ViewModelProvider(activity)
                                .get(AlraVioViewModel::class.java)
                                .slotLiveData[it.layoutIndex + 1]

                        // Keeps the bitmap already in the LiveData and builds a border thumbnail
                        // only when there is none.
                        val bitmap: Bitmap? = liveData.value?.bitmap
                                ?: activity.createBorderThumbnail(it.thumbnail)
                        liveData.value = NamedBitmap(newName, bitmap)

                        it.nameText.text = newName
                    }

            activity.underMenu.visibility = View.GONE

            // キーボードを閉じる
            (activity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).also {
                it.hideSoftInputFromWindow(
                        activity.favoriteNameEdit.windowToken, 0)
            }
        }

        // Returning false lets the editor's default action handling go on.
        return false
    }
}
