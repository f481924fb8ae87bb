/*
 * Custom FrameLayout that inflates the character edit menu and exposes its views through binding.
 * The menu holds back, delete, front, pose and shadow buttons, pose and shadow groups, and up and
 * down triangle markers. Each button click is forwarded, with the clicked view, to a single
 * ClickListener set through setListener. That one listener therefore tells the buttons apart by
 * the view it receives, for example by its id.
 */
package jp.co.zenvanex.skycompass.alravio

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.databinding.EditMenuBinding
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.alravio.customview.TriangleViewDown

/**
 * キャラ編集メニューボタン
 */
class EditMenuButtonChara(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * While null, button clicks are dropped.
     */
    internal var listener: ClickListener? = null

    val binding: EditMenuBinding

    var shadowEnabled: Boolean = true

    init {
        // Inflated with attachToRoot false and then added by hand, so the inflated LinearLayout is
        // this frame's child and becomes the binding root.
        val view = LayoutInflater.from(context).inflate(R.layout.home_customize_chara_edit_button, this, false)
        addView(view)
        // Builds an exception naming the missing id's resource. Each lookup throws it at once when
        // the layout lacks that view.
        val missingView = { id: Int ->
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        val backButton = ViewBindings.findChildViewById(view, R.id.edit_button_back) as TextView?
            ?: throw missingView(R.id.edit_button_back)
        val deleteButton = ViewBindings.findChildViewById(view, R.id.edit_button_delete) as TextView?
            ?: throw missingView(R.id.edit_button_delete)
        val frontButton = ViewBindings.findChildViewById(view, R.id.edit_button_front) as TextView?
            ?: throw missingView(R.id.edit_button_front)
        val poseButton = ViewBindings.findChildViewById(view, R.id.edit_button_pose) as TextView?
            ?: throw missingView(R.id.edit_button_pose)
        val shadowButton = ViewBindings.findChildViewById(view, R.id.edit_button_shadow) as TextView?
            ?: throw missingView(R.id.edit_button_shadow)
        val poseGroup = ViewBindings.findChildViewById(view, R.id.group_pose) as LinearLayout?
            ?: throw missingView(R.id.group_pose)
        val shadowGroup = ViewBindings.findChildViewById(view, R.id.group_shadow) as LinearLayout?
            ?: throw missingView(R.id.group_shadow)
        val menuDown = ViewBindings.findChildViewById(view, R.id.mini_menu_down) as TriangleViewDown?
            ?: throw missingView(R.id.mini_menu_down)
        val menuUp = ViewBindings.findChildViewById(view, R.id.mini_menu_up) as TriangleViewDown?
            ?: throw missingView(R.id.mini_menu_up)
        binding = EditMenuBinding(view as LinearLayout, backButton, deleteButton, frontButton, poseButton, shadowButton,
            poseGroup, shadowGroup, menuDown, menuUp)
        // Only these five buttons get click handlers. The groups and triangle markers get none.
        listOf(deleteButton, poseButton, shadowButton, frontButton, backButton).forEach{
            // The listener is read when the click happens, not here, so a listener set after
            // construction still receives clicks.
            it.setOnClickListener{view:View -> listener?.onClick(view) }
        }
    }

    fun setListener(listener: ClickListener) {
        this.listener = listener
    }

    /**
     * Callback for any menu button click. It receives the clicked button view.
     */
    interface ClickListener {
        fun onClick(view: View)
    }

    companion object {
        const val defaultIndex = 0
    }
}
