/*
 * Stores the server's default and auto-saved collages in their slots, falling back to a generated
 * default layout when either is absent, then applies one of them to the activity.
 */
package jp.co.zenvanex.skycompass.collage

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse

class CollageLoadConsumer(
    private val activity: CollageActivity
) : Consumer<ApiResponse<GetCollageResponse>> {

    override fun accept(response: ApiResponse<GetCollageResponse>) {
        CollageActivity.INITIAL_VALUE

        activity.apply {
            // Slot 8 holds the default collage, slot 14 the auto-saved one.
            val layoutId =
                if (layoutHelper.loadSlot(8) == null) {
                    8
                } else {
                    14
                }

            val layout =
                response.body.defaultCollage?.layout?.let {
                    CollageViewModel.LayoutMapper.toLayout(it)
                } ?: run {
                    CollageActivity.createDefaultLayout()
                }

            layoutHelper.writeSlot(8, layout)

            val layout2 =
                response.body.autoSave?.layout?.let {
                    CollageViewModel.LayoutMapper.toLayout(it)
                } ?: run {
                    CollageActivity.createDefaultLayout()
                }

            layoutHelper.writeSlot(14, layout2)

            val layout3 = layoutHelper.loadSlot(layoutId)

            applyLayout(layout3 ?: CollageActivity.createDefaultLayout())
        }
    }
}
