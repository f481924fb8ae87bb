/*
 * Measures the soft keyboard's height with an invisible popup, zero pixels wide and as tall as the
 * window, whose visible frame shrinks when the keyboard shows, and publishes each reading to
 * heightSubject. On API R and above readings come from window-insets callbacks on the anchor view;
 * below it they come from global-layout callbacks, with the popup set to resize for the keyboard.
 * The popup is shown when the activity's decor view attaches, so it must first be added to that
 * view as an attach-state listener.
 */
package jp.co.zenvanex.skycompass.livestream

import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class KeyboardHeightPopup(val activity: FragmentActivity) : PopupWindow(activity), View.OnAttachStateChangeListener {
    val anchorView = View(activity)
    val heightSubject: PublishSubject<Int> = PublishSubject.create()
    val heightChanges: Observable<Int> = heightSubject.share()

    // Difference between the bottom of the activity's visible frame and the popup's visible frame
    val keyboardHeight: Int
        get() {
            val anchorRect = Rect()
            anchorView.getWindowVisibleDisplayFrame(anchorRect)
            val containerRect = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(containerRect)
            // Example: a decor frame bottom of 2400 and a popup frame bottom of 1500 give 900;
            // with no keyboard both bottoms match and the result is 0.
            return containerRect.bottom - anchorRect.bottom
        }

    init {
        setBackgroundDrawable(ColorDrawable(0)) // No background
        this.inputMethodMode = INPUT_METHOD_NEEDED
        this.contentView = anchorView
        // Zero width keeps the popup from covering or taking touches from the activity while it
        // still spans the full height.
        this.width = 0
        this.height = WindowManager.LayoutParams.MATCH_PARENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            anchorView.setOnApplyWindowInsetsListener(InsetsListener(this))
        } else {
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            anchorView.viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(this, 0))
        }
    }

    override fun onViewAttachedToWindow(v: View) {
        // Unregisters before showing, so a later re-attach of the decor view does not show the
        // popup a second time.
        activity.window.decorView.removeOnAttachStateChangeListener(this)
        showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0)
    }

    override fun onViewDetachedFromWindow(v: View) {}
}
