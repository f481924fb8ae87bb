/*
 * Shows a popup menu for one saved layout slot: it inflates a layout, wraps the required views in
 * a ListFragmentBinding, and fills a thumbnail and a name from an AlraVioViewModel scoped to the
 * activity. The integer "index" argument picks the slot, so arguments must be set before the
 * dialog is built. After the first fill, a LiveData observer keeps updating the thumbnail, but the
 * name is set only once. onStart dismisses the dialog when listener2 is still null, so the caller
 * must assign it before the dialog starts.
 */
package app.dialog

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.dialog2.ClickHandler2
import app.push.ClickDispatcher
import app.databinding.HomeMenuRowBinding
import app.databinding.ItemEditBinding
import app.databinding.ListFragmentBinding
import app.alravio.callbacks.AlraVioViewModel
import jp.co.zenvanex.skycompass.R

class AlraVioMenuDialog : BasePopupDialogFragment() {
    /**
     * Checked in onStart, where a null value makes the dialog dismiss itself.
     */
    var listener2: MenuItemListener? = null

    override fun setupDialog(dialog: Dialog) {
        val content = LayoutInflater.from(getContext())
            .inflate(R.layout.home_customize_popup_menu_layout_edit, null, false)
        // Each required view is looked up in turn, and a missing one fails at once with its
        // resource name instead of a later bare null.
        val button_ok =
            content.findViewById<Button>(R.id.button_ok) ?: throw NullPointerException("Missing required view with ID: ${content.resources.getResourceName(R.id.button_ok)}")
        val menu_1 =
            content.findViewById<View>(R.id.menu_1) ?: throw NullPointerException("Missing required view with ID: ${content.resources.getResourceName(R.id.menu_1)}")
        val menuRow1 = HomeMenuRowBinding.bind(menu_1)
        val menu_2 =
            content.findViewById<View>(R.id.menu_2) ?: throw NullPointerException("Missing required view with ID: ${content.resources.getResourceName(R.id.menu_2)}")
        val menuRow2 = HomeMenuRowBinding.bind(menu_2)
        val menu_layout =
            content.findViewById<View>(R.id.menu_layout) ?: throw NullPointerException("Missing required view with ID: ${content.resources.getResourceName(R.id.menu_layout)}")
        val menuLayout = ItemEditBinding.bind(menu_layout)
        val binding = ListFragmentBinding(
            content as RelativeLayout,
            button_ok,
            menuRow1,
            menuRow2,
            menuLayout,
            4,
        )

        dialog.setContentView(binding.rootRelativeLayout)
        val layoutIndex = requireArguments().getInt("index")
        // The view with id layout_edit is hidden for this menu.
        binding.rootRelativeLayout.findViewById<View>(R.id.layout_edit).visibility = View.GONE

        // Because the provider is scoped to the activity, the dialog gets the same model instance
        // as other components of that activity.
        val model = ViewModelProvider(requireActivity()).get(
            AlraVioViewModel::class.java
        )
        val slot = model.slotLiveData[layoutIndex]

        // The current value is applied right away so the dialog opens already filled; a null value
        // leaves the thumbnail and name as inflated.
        val item = slot.getValue()
        if (item != null) {
            binding.rootRelativeLayout.findViewById<ImageView>(R.id.layout_thumbnail)
                .setImageBitmap(item.bitmap)
            binding.rootRelativeLayout.findViewById<TextView>(R.id.layout_name).text = item.name
        }
        // The fragment is the lifecycle owner, and each new value replaces only the thumbnail, not
        // the name.
        slot.observe(this) { item ->
            binding.rootRelativeLayout.findViewById<ImageView>(R.id.layout_thumbnail)
                .setImageBitmap(item.bitmap)
        }


        // take(2) covers both MENU_ITEMS entries; each row is found by the triple's first id and
        // gets its icon and label from the second and third.
        for (row in MENU_ITEMS.take(2)) {
            val view = dialog.findViewById<View>(row.first)
            view.findViewById<ImageView>(R.id.include_home_customize_under_menu_row_image)
                .setImageResource(row.second)
            view.findViewById<TextView>(R.id.include_home_customize_under_menu_row_text)
                .setText(row.third)
            view.setOnClickListener(ClickHandler2(this, 10))
        }
        (binding.rootView as Button).setOnClickListener(ClickDispatcher(this, 9))

    }


    override fun onStart() {
        super.onStart()
        if (listener2 == null) {
            dismissAllowingStateLoss()
        }
    }

    interface MenuItemListener {
        fun onItemSelected(index: Int)
    }


    companion object {

        /**
         * Each triple holds a row view id, an icon drawable and a label string, in that order.
         */
        val MENU_ITEMS = arrayOf(
            Triple(R.id.menu_1, R.drawable.icon_edit, R.string.under_menu_layout_name_change),
            Triple(R.id.menu_2, R.drawable.icon_delete, R.string.under_menu_layout_delete),
        )
    }
}
