/*
 * Caches the user's custom collage layouts in slots starting at 9, saves the current layout to
 * slot 0, and opens the favorites screen with the layout ids and the object layer size. Its result
 * returns under request code 6.
 */
package jp.co.zenvanex.skycompass.collage

import android.content.Intent
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.alravio.AlraVioFavoriteActivity

class FavoriteLayoutConsumer(
    private val activity: CollageActivity
) : Consumer<ApiResponse<GetCollageResponse>> {

    override fun accept(response: ApiResponse<GetCollageResponse>) {
        response.body.customCollage
            ?.let { collage ->
                check(collage.layouts.size < 6) { ("レイアウト数が６以上") }
                var i = 0
                for (layout in collage.layouts) {
                    CollageActivity.INITIAL_VALUE
                    activity.layoutHelper.writeSlot(i + 9, (layout.let(CollageViewModel.LayoutMapper::toLayout)))
                    i++
                }

                CollageActivity.INITIAL_VALUE
                activity.layoutHelper.writeSlot(0, activity.viewModel.currentLayout)
            }

        // A missing custom collage yields an empty id list, and no slots are written.
        val layoutIds = response.body.customCollage?.layouts?.map { it.id } ?: run { listOf() }

        val intent = Intent(activity, AlraVioFavoriteActivity::class.java)

        intent.putExtra("start_save_slot", 9)
        intent.putIntegerArrayListExtra("layout_ids", ArrayList(layoutIds))
        intent.putExtra("layout_width", activity.binding.objectLayer.width)
        intent.putExtra("layout_height", activity.binding.objectLayer.height)

        activity.startActivityForResult(intent, 6)
    }
}
