/*
 * Handles a click on a character button whose behaviour depends on the index it was built with:
 * one index opens the character picker with the current characters, the others raise the view
 * model's clear event.
 */
package app.collage.callbacks

import android.content.Intent
import android.view.View

import jp.co.zenvanex.skycompass.collage.CollageActivity
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectCharaActivity
import jp.co.zenvanex.skycompass.alravio.layout.PlacedItem

class CollageCharaClickListener(private val activity: CollageActivity, private val index: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // Index 0 stores the layout in slot 0 before opening the picker with request code 2; other
        // indices only fire clearEvent.
        if (index == 0) {
            // The slot is written before startActivityForResult, so it holds the layout as it
            // stood when the picker opened.
            activity.layoutHelper.writeSlot(0, activity.viewModel.currentLayout)
            val characters = activity.viewModel.currentLayout.characters
            val intent = Intent(activity, AlraVioSelectCharaActivity::class.java)
            intent.putParcelableArrayListExtra("INTENT_KEY_CHARACTER", characters as ArrayList<PlacedItem>)
            // Request code 2 is what the activity's result handling must match to tell this
            // picker's result apart from the stamp picker's 3.
            activity.startActivityForResult(intent, 2)
        } else {
            activity.viewModel.clearEvent.value = Unit
        }
    }
}
