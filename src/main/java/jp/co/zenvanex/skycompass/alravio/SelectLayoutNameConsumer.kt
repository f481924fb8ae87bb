/*
 * On any API response, renames the selected slot: loads its layout from the store, sets the title,
 * writes it back, then updates the slot's label. Throws NullPointerException if the store or
 * selected slot is null.
 */
package jp.co.zenvanex.skycompass.alravio

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse

internal class SelectLayoutNameConsumer(private val activity: AlraVioSelectLayoutActivity,
                                        private val layoutName: String) : Consumer<ApiResponse<*>> {
    override fun accept(apiResponse: ApiResponse<*>) {
        activity.apply {
            with(layoutStore!!) {
                val layoutId = selectedSlot!!.layoutId
                val loadedLayout = loadSlot(layoutId)
                loadedLayout.title = layoutName
                writeSlot(layoutId, loadedLayout)
            }
            selectedSlot!!.nameText.text = layoutName
        }
    }
}
