/*
 * Keeps the register screen's menu in step with its fragment back stack.
 */
package jp.co.zenvanex.skycompass.reservation

import androidx.fragment.app.FragmentManager

/**
 * バックスタック変更時のハンドラ
 *
 * @property activity アクティビティ
 */
class ReservationRegisterDismissListener(private val activity: ReservationRegisterActivity) :
    FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        // Runs on every push or pop, so the menu is refreshed after each change.
        activity.updateMenuState()
    }
}
