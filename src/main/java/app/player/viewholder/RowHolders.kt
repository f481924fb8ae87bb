package app.player.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.playqueue.MediaEntry
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.AssetImageView
import jp.co.zenvanex.skycompass.widget.MusicEqualizerAnimationView

/** A grid cell of an album: square jacket [width] wide, title and description below. */
open class AlbumRowHolder(width: Int, itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title: TextView = itemView.findViewById(R.id.title)
    val description: TextView = itemView.findViewById(R.id.description)
    val thumbnail: AssetImageView = itemView.findViewById(R.id.thumbnail)

    init {
        thumbnail.layoutParams = thumbnail.layoutParams.apply {
            this.width = width
            height = width
        }
    }

    fun bind(entry: MediaEntry) {
        title.text = entry.title
        description.text = entry.description
        thumbnail.imagePath = entry.name
    }
}

/** A section title row. */
class SectionRowHolder(val view: View) : RecyclerView.ViewHolder(view)

/** The blank row over the list that leaves room for the screen's header. */
class HeaderRowHolder(view: View) : RecyclerView.ViewHolder(view)

/** A track row with its jacket; the icon on the right opens the track's menu. */
class ThumbnailRowHolder(moreIcon: Int, itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title: TextView = itemView.findViewById(R.id.title)
    val description: TextView = itemView.findViewById(R.id.description)
    val thumbnail: AssetImageView = itemView.findViewById(R.id.thumbnail)
    val moreButton: ImageView = itemView.findViewById(R.id.icon)
    val icon: ImageView = moreButton
    val iconContainer: FrameLayout = itemView.findViewById(R.id.icon_container)
    val equalizer: MusicEqualizerAnimationView = itemView.findViewById(R.id.equalizer)

    init {
        moreButton.setImageResource(moreIcon)
    }

    fun bind(entry: MediaEntry) {
        title.text = entry.title
        description.text = entry.description
        thumbnail.imagePath = entry.name
    }

    /** The playing track shows the equalizer (moving while [playing]) in the link colour. */
    fun bindPlayingState(context: Context, isCurrent: Boolean, playing: Boolean) {
        title.setTextColor(ContextCompat.getColor(context, if (isCurrent) R.color.text_white_link else R.color.text_white))
        equalizer.visibility = if (isCurrent) View.VISIBLE else View.GONE
        equalizer.setStopping(!playing)
    }

    fun setHighlight(context: Context, highlighted: Boolean, playing: Boolean) {
        bindPlayingState(context, highlighted, playing)
    }
}

/** A track row with its number in the list; the icon on the right opens the track's menu. */
class NumberedRowHolder(itemView: View, iconRes: Int, private val showNumbers: Boolean) : RecyclerView.ViewHolder(itemView) {
    val title: TextView = itemView.findViewById(R.id.title)
    val description: TextView = itemView.findViewById(R.id.description)
    val numberText: TextView = itemView.findViewById(R.id.no)
    val icon: ImageView = itemView.findViewById(R.id.icon)
    val playButton: ImageView = icon
    val equalizer: MusicEqualizerAnimationView = itemView.findViewById(R.id.equalizer)

    init {
        icon.setImageResource(iconRes)
    }

    fun bind(entry: MediaEntry, number: Int) {
        title.text = entry.title
        description.text = entry.description
        numberText.text = if (showNumbers) number.toString() else ""
    }
}
