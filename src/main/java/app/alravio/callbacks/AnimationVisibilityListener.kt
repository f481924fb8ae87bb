/*
 * Ties a button's visibility to an animation: the button is made visible when the animation
 * starts, and the animation reference is cleared when it ends.
 */
package app.alravio.callbacks

import android.view.View
import android.view.animation.Animation
import jp.co.zenvanex.skycompass.alravio.EditMenuButtonChara

/**
 * アニメーションに合わせて本体の表示非表示を設定
 */
class AnimationVisibilityListener(
        private val button : EditMenuButtonChara
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
        button.visibility = View.VISIBLE
    }

    override fun onAnimationRepeat(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {
        // Visibility is not reset here, so the button stays visible after the animation finishes.
        button.animation = null
    }
}
