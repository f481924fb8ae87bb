package app.player.holder

import android.view.View
import app.player.viewholder.AlbumRowHolder

/** An album cell whose title colour marks the album the playing track came from. */
class SelectableAlbumViewHolder(width: Int, itemView: View) : AlbumRowHolder(width, itemView)
