/*
 * Custom LinearLayout that inflates the activity_submenu layout into itself on construction and
 * stores a SubMenuSelectListener for menu selections; MENU_IDS lists ten menu item view IDs.
 */
package jp.co.zenvanex.skycompass.submenu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import jp.co.zenvanex.skycompass.R

class SubMenuDrawLayout(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    companion object {
        val MENU_IDS = intArrayOf(
            R.id.menu_home_customize,
            R.id.menu_photo,
            R.id.menu_push,
            R.id.menu_setting,
            R.id.menu_cy_store,
            R.id.menu_info,
            R.id.menu_check_in_history,
            R.id.menu_help,
            R.id.menu_contact,
            R.id.menu_application
        )
    }

    interface SubMenuSelectListener {
        fun onItemSelected(menuId: Int)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.activity_submenu, this)
    }

    /**
     * The property and setSubMenuSelectItemListener write the same field; the setter accepts only
     * a non-null listener.
     */
    var listener: SubMenuSelectListener? = null;
    fun setSubMenuSelectItemListener(
        listener: SubMenuSelectListener
    ) {
        this.listener = listener
    }

}
