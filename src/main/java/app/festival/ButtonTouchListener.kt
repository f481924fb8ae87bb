/*
 * Drives press-and-hold touch behaviour for one of three targets, chosen by `mode`, casting
 * `target` to the matching screen type. In mode 0, pressing the code button spins a progress ring,
 * starts a polling stream tied to the frame animation's cycle, shows a freshly generated QR code,
 * starts a ten-second refresh stream and forces full screen brightness. Releasing or cancelling
 * plays the button's spread animation and calls `dismissQrCode()`. In mode 1, any event makes
 * `LayoutObjectLayer` cancel its edit. Any other mode tints the player's rewind button while it is
 * pressed. The streams are stored on the activity in `pollDisposable` and `refreshDisposable`.
 */
package app.festival

import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.graphics.drawable.AnimationDrawable
import android.widget.ImageButton
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.festival.MyCodeActivity
import jp.co.zenvanex.skycompass.alravio.LayoutObjectLayer
import app.player.PlayerFragment

/**
 * `target` must match `mode`: a `MyCodeActivity` for 0, a `LayoutObjectLayer` for 1, a
 * `PlayerFragment` otherwise. A mismatch makes the cast throw `ClassCastException` on the first
 * touch.
 */
class ButtonTouchListener(
        private val target: Any,
        private val mode: Int
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (mode) {
            // Mode 0 returns true for every action, so the view's own touch handling never
            // receives these events.
            0 -> return (target as MyCodeActivity).run {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Stops a spread animation still running from an earlier release, so the
                        // press effects start from a clean state.
                        binding.buttonMycode.clearAnimation()

                        // 回転アニメ
                        binding.progressRingRing.visibility = View.VISIBLE
                        // The pivot is the centre of `rotateFrame`, measured at press time. A
                        // duration of 6000 ms gives one full turn every six seconds, at constant
                        // speed because of the linear interpolator, repeating until cleared.
                        val rotateAnimation = RotateAnimation(0f, 360f, (binding.rotateFrame.width / 2.0f), (binding.rotateFrame.height / 2.0f)).apply {
                            duration = 6000
                            repeatCount = Animation.INFINITE
                            interpolator = LinearInterpolator()
                        }
                        binding.progressRingRing.startAnimation(
                                AnimationSet(false).apply {
                                    addAnimation(rotateAnimation)
                                    addAnimation(MyCodeActivity.createFadeAnimation(0f, 1f))
                                }
                        )

                        // コマアニメの1周ごとに通知 & QRコード生成
                        (binding.frameAnimationImage.drawable as? AnimationDrawable)?.let { drawable ->
                            var duration = 0
                            // The cycle length is the sum of all frame durations. For example,
                            // three frames of 100 ms each give 300 ms, so the consumer fires at
                            // once and then every 300 ms, once per loop of the frame animation.
                            for (i in 0 until drawable.numberOfFrames) {
                                duration += drawable.getDuration(i)
                            }
                            pollDisposable = Observable.interval(0, duration.toLong(), TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(MyCodeAnimationConsumer<Long>(this))
                        }
                        generateQrCode()
                        binding.qrImage.setVisibility(View.VISIBLE)
                        binding.qrImage.startAnimation(MyCodeActivity.createFadeAnimation(0f, 1f))

                        // 定期更新
                        refreshDisposable = Observable.interval(10 * 1000, 10 * 1000, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(MyCodeRefreshConsumer<Long>(this))

                        // 輝度設定
                        val window = window
                        // Keeps the current brightness in `defaultBrightness` before overriding
                        // it, so it can be put back later.
                        val layoutParams = window.attributes
                        defaultBrightness = layoutParams.screenBrightness
                        // 1.0f is the maximum value of `screenBrightness`.
                        layoutParams.screenBrightness = 1.0f
                        window.attributes = layoutParams
                    }

                    MotionEvent.ACTION_UP -> {
                        binding.buttonMycode.startAnimation(buttonSpreadAnim)
                        dismissQrCode()

                        // A hold of at least one second also reloads reservations. For example, a
                        // press at 5000 ms and a release at 6200 ms give 1200 ms, so the reload
                        // runs. A cancel never reloads.
                        if (event.eventTime - event.downTime >= 1000) reloadReservations()
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        binding.buttonMycode.startAnimation(buttonSpreadAnim)
                        dismissQrCode()
                    }
                }
                true
            }
            // Every action cancels the edit, and returning false leaves the event for the view to
            // handle.
            1 -> return (target as LayoutObjectLayer).run {
                mListener.onEditCancelled()
                false
            }
            else -> return (target as PlayerFragment).run {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // `isTracking` is cleared on press as well as on release, so it is false
                        // again whenever this listener sees a touch.
                        isTracking = false
                        (binding.rewindButton as ImageButton).setColorFilter(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.blue_1))
                    }
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        (binding.rewindButton as ImageButton).setColorFilter(androidx.core.content.ContextCompat.getColor(requireContext(), android.R.color.transparent))
                        isTracking = false
                    }
                }
                // Returns false so the rewind button's own click handling still runs after the
                // tint change.
                false
            }
        }
    }
}
