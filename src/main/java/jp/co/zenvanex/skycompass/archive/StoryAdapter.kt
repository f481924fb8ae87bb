/*
 * Binds ArchiveEvent stories into archive thumbnail rows. Each bind builds a fresh
 * FavoriteButtonController for the row's star buttons, replacing their click listeners on recycled
 * holders. It then wires FavoriteToggleCallback, so a confirmed toggle writes back into the story
 * and rebinds the row.
 */
package jp.co.zenvanex.skycompass.archive

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.archive.ArchiveEventList.ArchiveEvent
import jp.co.zenvanex.skycompass.archive.StoryViewHolder.OnStoryClickListener
import app.api.callbacks.FavoriteRequestService as StoryRepository

class StoryAdapter(listener: OnStoryClickListener, storyDataList: ArrayList<ArchiveEvent>) :
    RecyclerView.Adapter<StoryViewHolder>(), ArchiveIndexListener {
    private val stories: List<ArchiveEvent>
    private val listener: OnStoryClickListener

    init {
        // The caller's list is kept itself, not copied, so items the caller appends appear after a
        // notify call.
        this.stories = storyDataList
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return stories.size
    }

    override fun getItemId(position: Int): Long {
        return stories[position].id.toLong()
    }

    override fun onBindViewHolder(holder: StoryViewHolder, position: Int) {
        val story = stories[position]
        holder.itemIndex = position

        // お気に入りStar
        val controller = FavoriteButtonController(
            holder.context,
            holder.favoriteOnButton, holder.favoriteOffButton,
            StoryRepository(), story.id
        )
        holder.story = story

        // Newアイコン
        val hasNewIcon = story.isNew && !ArchiveItemIsNotNewRecord.hasRecord(
            "event", story.id.toString()
        )
        holder.newIcon.visibility =
            if (hasNewIcon) View.VISIBLE else View.INVISIBLE

        // サムネ
        val smallImageUrl = story.images.smallUrl
        val thumbnail = holder.thumbnail
        // Skips setImagePath when the path is unchanged, as on the rebind that follows a favorite
        // toggle.
        if (thumbnail.imageView!!
                .imagePath != smallImageUrl
        ) {
            thumbnail.setImagePath(smallImageUrl)
        }

        // お気に入りアイコンの初期表示
        controller.setFavorite(story.isFavorite, false)
        controller.listener = FavoriteToggleCallback(holder)

        // タイトル
        holder.title.text = story.name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.archive_general_thumbnail, null)
        val mFureamThumbnailTitleLayout =
            view.findViewById<View>(R.id.title_layout) as FrameLayout
        mFureamThumbnailTitleLayout.setOnTouchListener(ArchiveSwitchTouchListener(0))
        val holder = StoryViewHolder(parent.context, view, listener)
        // Gives the holder the adapter that FavoriteToggleCallback notifies.
        holder.adapter = this
        return holder
    }
}
