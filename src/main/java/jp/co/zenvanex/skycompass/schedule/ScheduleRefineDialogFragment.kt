/*
 * Shows a full-screen, transparent dialog of ten category check boxes whose starting states come
 * from the host listener's filter map, and animates its panel growing out of an anchor view and
 * shrinking back into it. onAttach finds the listener, onCreateDialog builds the layout and window
 * from it, and onStart measures the anchor and the activity's root view before starting the
 * opening animation. animateDismiss reuses the offsets onStart stored and closes the dialog
 * through dismissListener when its animation ends or is cancelled. A companion flag guarded by
 * LOCK is set in showRefineDialog and cleared in onResume, so further show calls made before the
 * dialog resumes are ignored.
 */
package jp.co.zenvanex.skycompass.schedule

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.CheckBox
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import compat.ColorResolver
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.findListener
import app.livestream.epoxy.ViewActionClickListener
import app.dialog2.ClickDispatcher
import jp.co.zenvanex.skycompass.R
import app.push.ClickDispatcher as DialogClickListener
import app.schedule.MonthPagerAdapter
import java.io.Serializable

/**
 * スケジュールの絞り込みダイアログFragment
 */
class ScheduleRefineDialogFragment : DialogFragment(), Serializable {

    /**
     * Inflated in onCreateDialog; onStart looks up the animated panel inside it, so onStart relies
     * on onCreateDialog having run first.
     */
    lateinit var layoutView: View

    /** ダイアログのウィンドウ領域 */
    var dialogWindowView: View? = null

    /** アニメーションの起点となるView。省略時は(0,0)が起点 */
    var anchorView: View? = null

    /**
     * Centre of the anchor view in window coordinates, computed in onStart; it stays at (0,0) when
     * there is no anchor.
     */
    var anchorX: Float = 0.toFloat()
    var anchorY: Float = 0.toFloat()
    /**
     * Half the size of the activity's root_view, measured in onStart. Subtracting it from the
     * anchor centre gives the offset from the root's centre to the anchor, e.g. anchor centre
     * (100,300) in a 1080x1920 root gives (-440,-660).
     */
    var rootHalfWidth: Float = 0.toFloat()
    var rootHalfHeight: Float = 0.toFloat()

    /** [onAttach]で取得したContext */
    var attachedContext: Context? = null

    /**
     * 閉じるアニメーションの終了時にダイアログを閉じるリスナー
     */
    val dismissListener = object : Animator.AnimatorListener {

        // Closing here as well as on end means the dialog is dismissed whether the close animation
        // finishes or is cancelled.
        override fun onAnimationCancel(animation: Animator) {
            dismiss()
        }

        override fun onAnimationEnd(animation: Animator) {
            dismiss()
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }
    }

    var listener: RefineDialogListener? = null

    /**
     * アタッチ
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.attachedContext = context
        // If no listener is found, it stays null and onCreateDialog throws, so the host context
        // has to provide a RefineDialogListener.
        this.listener = findListener(context, RefineDialogListener::class.java)
    }

    /**
     * Dialogの作成イベント
     * カテゴリーのチェックボックスの設定を行う
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val listener = this.listener ?: throw IllegalStateException("Listenerが取得できませんでした。")

        val schedulePrefs = ActivityUtils.getMainApplication(requireActivity()).applicationData

        // ダイアログに描画するViewを生成
        val inflater = requireActivity().layoutInflater
        layoutView = inflater.inflate(R.layout.schedule_refine_dialog, null, false)
        // CHECKBOX_IDS must hold at least ITEM_COUNT entries; each box's tag, as a string, is its
        // key in the listener's filter map.
        for (i in 0 until ITEM_COUNT) {
            val checkBoxId = CHECKBOX_IDS[i]
            val checkBox = layoutView.findViewById<CheckBox>(checkBoxId)
            // Only a category stored as false starts unchecked; an empty map, for example, shows
            // all ten boxes checked.
            val categoryId = checkBox.tag.toString()
            // 未設定のカテゴリーはチェック状態にする
            checkBox.isChecked = if (listener.getCategoryFilters()[categoryId] != null) listener.getCategoryFilters()[categoryId]!! else true
        }
        // Cancel, exec and the outside_window area each get a handler built from this fragment and
        // an integer code; the exec handler also receives the settings read from the application
        // data above.
        layoutView.findViewById<View>(R.id.buttonCancel).setOnClickListener(ClickDispatcher(this, 11))
        layoutView.findViewById<View>(R.id.buttonExec)
                .setOnClickListener(ViewActionClickListener(11, this,
                        schedulePrefs.settings))

        layoutView.findViewById<View>(R.id.outside_window).setOnClickListener(DialogClickListener(this, 3))

        // 上で生成したViewを使ってダイアログを作る
        val dialog = Dialog(requireActivity())
        // requestFeature has to run before setContentView, which is why the window is configured
        // before the content is set.
        val dialogWindow = dialog.window!!
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE)
        // 背景を透明にする
        dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // attachedContext was stored in onAttach, which runs before onCreateDialog, so the !!
        // below holds in the normal lifecycle.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        dialogWindow.statusBarColor = ColorResolver.getColor(attachedContext!!, android.R.color.transparent)

        dialog.setContentView(layoutView)

        // フルスクリーンでダイアログを表示
        val lp = dialogWindow.attributes
        // Matching both dimensions makes the window cover the whole screen, so the layout's
        // outside_window view receives taps around the panel.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow.attributes = lp

        // ダイアログ外タッチでダイアログを消す
        dialog.setCanceledOnTouchOutside(true)

        return dialog
    }

    /**
     * Dialogの再開イベント
     */
    override fun onResume() {
        super.onResume()
        // The flag is cleared on resume rather than on dismiss, so the guard only covers the gap
        // between show and the dialog's first resume.
        synchronized(LOCK) {
            // 多重表示防止フラグを解除
            isDialogShowing = false
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    override fun onStart() {
        super.onStart()

        val dialogWindow = dialog!!.window!!
        this.dialogWindowView = dialogWindow.decorView

        // The view with id dialogWindow in the inflated layout is the one both the opening and
        // closing animations move, scale and fade.
        dialogWindowView = layoutView.findViewById(R.id.dialogWindow)

        // anchorの位置の取得
        val anchorView = this.anchorView
        if (anchorView != null) {
            val windowLocation = IntArray(2)
            anchorView.getLocationInWindow(windowLocation)
            this.anchorX = windowLocation[0].toFloat()
            this.anchorY = windowLocation[1].toFloat()
            // getLocationInWindow gives the top-left corner; adding half the size moves the point
            // to the centre, e.g. a 48x48 anchor at (20,100) becomes (44,124).
            this.anchorX += (anchorView.width / 2).toFloat()
            this.anchorY += (anchorView.height / 2).toFloat()
        } else {
            this.anchorX = 0f
            this.anchorY = 0f
        }

        // The host activity's layout must contain a root_view that is a RelativeLayout, or this
        // cast throws.
        val rootView = requireActivity().window.decorView.findViewById<View>(R.id.root_view) as RelativeLayout

        this.rootHalfWidth = (rootView.width / 2).toFloat()
        this.rootHalfHeight = (rootView.height / 2).toFloat()

        // Scaled to zero so the panel stays hidden during the 200 ms start delay, until the
        // animator takes over at 0.1.
        this.dialogWindowView?.scaleX = 0.0f
        this.dialogWindowView?.scaleY = 0.0f

        // Starts at the anchor offset and ends at zero, so the panel travels from the anchor to
        // its laid-out position while it grows and fades in.
        val translateXHolder: PropertyValuesHolder = PropertyValuesHolder.ofFloat("translationX", this.anchorX - this.rootHalfWidth, 0.0f)
        val translateYHolder: PropertyValuesHolder = PropertyValuesHolder.ofFloat("translationY", this.anchorY - this.rootHalfHeight, 0.0f)

        val scaleXHolder: PropertyValuesHolder = PropertyValuesHolder.ofFloat("scaleX", 0.1f, 1.0f)
        val scaleYHolder: PropertyValuesHolder = PropertyValuesHolder.ofFloat("scaleY", 0.1f, 1.0f)

        val alphaHolder: PropertyValuesHolder = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f)

        val animator = ObjectAnimator.ofPropertyValuesHolder(this.dialogWindowView,
                translateXHolder, translateYHolder, scaleXHolder, scaleYHolder, alphaHolder)
        animator.interpolator = LinearInterpolator()
        animator.startDelay = 200L
        animator.duration = 200L
        animator.start()
    }

    @SuppressLint("ObjectAnimatorBinding")
    fun animateDismiss() {

        // Reverse of the opening path with an accelerating curve, ending at scale 0; it reads the
        // anchor and root half sizes that onStart stored.
        val translateXHolder: PropertyValuesHolder = PropertyValuesHolder.ofFloat("translationX", 0.0f, this.anchorX - this.rootHalfWidth)
        val translateYHolder: PropertyValuesHolder = PropertyValuesHolder.ofFloat("translationY", 0.0f, this.anchorY - this.rootHalfHeight)

        val scaleXHolder: PropertyValuesHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f)
        val scaleYHolder: PropertyValuesHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f)

        val alphaHolder: PropertyValuesHolder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f)

        val animator = ObjectAnimator.ofPropertyValuesHolder(this.dialogWindowView,
                translateXHolder, translateYHolder, scaleXHolder, scaleYHolder, alphaHolder)
        animator.interpolator = AccelerateInterpolator()
        animator.startDelay = 200L
        animator.duration = 200L
        // dismissListener dismisses the fragment once this animation ends or is cancelled.
        animator.addListener(dismissListener)
        animator.start()
    }

    /**
     * ダイアログの表示
     *
     * @param fragmentManager FragmentManagerオブジェクト
     */
    fun showRefineDialog(fragmentManager: FragmentManager) {
        // The check and the set happen together under LOCK, so of two quick calls only the first
        // goes on to show the dialog.
        synchronized(LOCK) {
            if (isDialogShowing) {
                return
            }
            isDialogShowing = true
        }
        // A dialog already registered under the same tag is dismissed first, so the new one does
        // not stack over a visible one.
        val fragment = fragmentManager.findFragmentByTag("ScheduleRefineDialogFragment") as DialogFragment?
        if (fragment != null) {
            // 表示中のダイアログがあれば閉じる
            val dialog = fragment.dialog
            if (dialog != null && dialog.isShowing) {
                fragment.dismiss()
            }
        }
        // The tag must match the one looked up above for that check to find this dialog.
        super.show(fragmentManager, "ScheduleRefineDialogFragment")
    }

    /**
     * カテゴリーフィルターダイアログのリスナー
     *
     */
    interface RefineDialogListener {

        // カテゴリーごとのチェック状態
        fun getCategoryFilters(): MutableMap<String, Boolean>

        fun getScheduleSource(): MonthPagerAdapter
    }

    companion object {

        /**
         * Held in the companion, so the guard is shared by every instance rather than kept per
         * fragment.
         */
        var isDialogShowing = false

        /**
         * The order follows the numbered check boxes in the layout, and each entry is read by
         * index in onCreateDialog.
         */
        val CHECKBOX_IDS = arrayOf(
                R.id.checkBox01, R.id.checkBox02,
                R.id.checkBox03, R.id.checkBox04, R.id.checkBox05,
                R.id.checkBox06, R.id.checkBox07, R.id.checkBox08,
                R.id.checkBox09, R.id.checkBox10)

        /**
         * カテゴリーの数
         */
        private const val ITEM_COUNT = 10
        /**
         * 表示フラグ用の同期オブジェクト
         */
        val LOCK = Any()
    }
}
