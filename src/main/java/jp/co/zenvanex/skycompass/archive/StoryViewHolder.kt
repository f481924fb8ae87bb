/*
 * Holds the views of one archive thumbnail row, looked up once at creation, plus the bound story
 * and its position, both of which StoryAdapter sets on each bind. Row clicks are forwarded to
 * OnStoryClickListener with the story id and itemIndex.
 */
package jp.co.zenvanex.skycompass.archive

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.archive.ArchiveEventList.ArchiveEvent
import jp.co.zenvanex.skycompass.widget.AssetProgressImageView

class StoryViewHolder(context: Context, view: View, listener: OnStoryClickListener) :
    RecyclerView.ViewHolder(view), View.OnClickListener {
    val context: Context
    var story: ArchiveEvent? = null
    private val listener: OnStoryClickListener
    var adapter: ArchiveIndexListener? = null
    val newIcon: ImageView
    val thumbnail: AssetProgressImageView
    val title: TextView
    val favoriteOnButton: ImageButton
    val favoriteOffButton: ImageButton
    /**
     * Stays -1 until the first bind.
     */
    var itemIndex = -1

    init {
        this.context = context

        // オブジェクトの取得
        newIcon = view.findViewById<View>(R.id.new_icon) as ImageView
        thumbnail = view.findViewById<View>(R.id.thumbnail) as AssetProgressImageView
        title = view.findViewById<View>(R.id.title) as TextView
        favoriteOnButton = view.findViewById<View>(R.id.favorite_icon_on) as ImageButton
        favoriteOffButton = view.findViewById<View>(R.id.favorite_icon_off) as ImageButton
        itemView.setOnClickListener(this)
        this.listener = listener

        // AssetImageViewのサイズについて指定
        thumbnail.imageView!!.canErrorImageResizeWidth = false
        thumbnail.imageView!!.setErrorImageAspectRatioFromSize(
            272.0f,
            136.0f
        )
    }

    override fun onClick(view: View) {
        // Clicks before any story is bound are ignored.
        story?.let {
            listener.onItemClick(it.id, itemIndex)
        }
    }

    interface OnStoryClickListener {
        /**
         * Receives the story id and the row position recorded at bind time.
         */
        fun onItemClick(id: Int, position: Int)
    }
}
