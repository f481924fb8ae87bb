package databinding

import android.widget.LinearLayout
import android.widget.RelativeLayout
import jp.co.zenvanex.skycompass.widget.AssetImageView
import jp.co.zenvanex.skycompass.widget.TouchTransparentToolbar

/** Views of layout/activity_archive_story_detail.xml, as ArchiveStoryDetailActivity looks them up. */
class StoryDetailBinding(
    val root: RelativeLayout,
    val favoriteOff: LinearLayout,
    val favoriteOn: LinearLayout,
    val headerImage: AssetImageView,
    val toolbar: TouchTransparentToolbar,
) {
    fun asRelativeLayout(): RelativeLayout = root

    /** ArchiveStoryDetailConsumer's names for the header image and the two favorite views. */
    val subtitle: AssetImageView get() = headerImage
    val first: LinearLayout get() = favoriteOff
    val container: LinearLayout get() = favoriteOn
}
