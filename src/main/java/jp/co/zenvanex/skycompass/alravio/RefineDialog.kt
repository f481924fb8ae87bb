/*
 * Shows a popup of sixteen check boxes for refining, grouped as reality, element and race, on top
 * of PopupContentsDialog. onCreateView inflates the layout, finds each box's container through
 * checkButtonIds, labels the box from labelTextIds and restores its state from checkedStates; all
 * three are matched by index. A tap on a container goes to a ClickHandler carrying that index and
 * this dialog. onStart closes the dialog when no refineListener has been set.
 */
package jp.co.zenvanex.skycompass.alravio

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import app.dialog.PopupContentsDialog
import app.festival.ClickHandler
import jp.co.zenvanex.skycompass.R

/**
 * 絞り込みダイアログ
 */
class RefineDialog : PopupContentsDialog() {

    interface OnRefineListener {
    }

    /**
     * Must be assigned before the dialog starts, or onStart dismisses it at once.
     */
    var refineListener: OnRefineListener? = null
    /**
     * Assigned in onCreateView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var checkButtons: List<CheckBox>
    /**
     * Entry i is the state of box i, so it needs at least sixteen entries, one for each id in
     * checkButtonIds.
     */
    var checkedStates: BooleanArray = BooleanArray(16)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialogView = super.onCreateView(inflater, container, savedInstanceState)

        val refineView: View = inflater.inflate(R.layout.view_add_refine_chara, container, false)
        // map keeps the array order, so list index i is the container with id checkButtonIds[i].
        val checkButtonViews: List<View> = checkButtonIds.map({
            refineView.findViewById<View>(it)
        })
        // The index passed to ClickHandler is the same index used for labelTextIds and
        // checkedStates.
        checkButtonViews.forEachIndexed { index, view ->
            view.setOnClickListener(ClickHandler(index, 2, this))
        }
        // Each lookup searches only one container's subtree, so every container can use the same
        // inner id, button, and still yield its own CheckBox.
        checkButtons = checkButtonViews.mapIndexed { index, view: View ->
            view.findViewById<CheckBox>(R.id.button).apply { setText(labelTextIds[index]) }
        }
        // titleView and contentsView are read after super.onCreateView; the !! throws
        // NullPointerException if either is still null.
        titleView!!.setText(requireContext().getString(R.string.label_refine))
        contentsView!!.addView(refineView)
        checkButtons.forEachIndexed { index, checkBox ->
            checkBox.isChecked = checkedStates[index]
        }

        // ダイアログを拡大表示
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            dialog?.window?.findViewById<View>(R.id.popup_dialog),
            PropertyValuesHolder.ofFloat("translationX", 0f, 0f),
            PropertyValuesHolder.ofFloat("translationY", 0f, 0f),
            PropertyValuesHolder.ofFloat("scaleX", 0.1f, 1f),
            PropertyValuesHolder.ofFloat("scaleY", 0.1f, 1f),
            PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        )
        // Over 300 ms the popup grows from 10% to full size and fades in from transparent; the
        // zero-to-zero translations keep it in place.
        animator.duration = 300
        animator.start()

        return dialogView
    }

    override fun onStart() {
        super.onStart()
        // A dialog recreated by the framework comes back with this field null, because it is not
        // saved in any Bundle, so it closes instead of running without a listener.
        if (refineListener == null) {
            dismissAllowingStateLoss()
        }
    }

    companion object {

        /**
         * Must keep the same length and order as checkButtonIds, because index i of one is used
         * with index i of the other.
         */
        private val labelTextIds = intArrayOf(
                R.string.text_reality_n,
                R.string.text_reality_sr,
                R.string.text_reality_r,
                R.string.text_reality_ssr,
                R.string.text_element_1,
                R.string.text_element_2,
                R.string.text_element_3,
                R.string.text_element_4,
                R.string.text_element_5,
                R.string.text_element_6,
                R.string.text_race_1,
                R.string.text_race_2,
                R.string.text_race_3,
                R.string.text_race_4,
                R.string.text_race_5,
                R.string.text_race_6
        )
        private val checkButtonIds = intArrayOf(
                R.id.reality_1,
                R.id.reality_2,
                R.id.reality_3,
                R.id.reality_4,
                R.id.element_1,
                R.id.element_2,
                R.id.element_3,
                R.id.element_4,
                R.id.element_5,
                R.id.element_6,
                R.id.race_1,
                R.id.race_2,
                R.id.race_3,
                R.id.race_4,
                R.id.race_5,
                R.id.race_6
        )
    }
}
