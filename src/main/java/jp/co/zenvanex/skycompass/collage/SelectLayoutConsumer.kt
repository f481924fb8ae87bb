/*
 * Caches the user's custom collage layouts in slots from 9 upward and opens the layout selection
 * screen with their ids and the object layer size. The result is expected under request code 5.
 */
package jp.co.zenvanex.skycompass.collage

import android.content.Intent
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectLayoutActivity

class SelectLayoutConsumer(
    private val activity: CollageActivity
) : Consumer<ApiResponse<GetCollageResponse>> {

    override fun accept(response: ApiResponse<GetCollageResponse>) {
        response.body.customCollage
            ?.let { collage ->
                var i = 0
                for (layout in collage.layouts) {
                    CollageActivity.INITIAL_VALUE
                    // Slots follow response order, so the first layout goes to slot 9 and the
                    // third to slot 11. No count limit is applied here.
                    activity.layoutHelper.writeSlot(i + 9, (layout.let(CollageViewModel.LayoutMapper::toLayout)))
                    i++
                }
            }

        val layoutIds = response.body.customCollage?.layouts?.map { it.id } ?: run { listOf() }

        val intent = Intent(activity, AlraVioSelectLayoutActivity::class.java)

        intent.putIntegerArrayListExtra("layout_ids", ArrayList(layoutIds))
        intent.putExtra("layout_width", activity.binding.objectLayer.width)
        intent.putExtra("layout_height", activity.binding.objectLayer.height)

        activity.startActivityForResult(intent, 5)
    }
}
