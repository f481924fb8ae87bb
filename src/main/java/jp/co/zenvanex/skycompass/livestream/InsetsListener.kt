/*
 * Forwards every window-insets dispatch on the popup's anchor view to heightSubject as a fresh
 * keyboard-height reading, returning the insets unchanged.
 */
package jp.co.zenvanex.skycompass.livestream

import android.view.View
import android.view.WindowInsets

class InsetsListener(private val p: KeyboardHeightPopup) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        p.heightSubject.onNext(p.keyboardHeight)
        return insets
    }
}
