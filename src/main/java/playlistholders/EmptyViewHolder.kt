package playlistholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The playlist editor's spacer row: a bare view, sized by PlaylistEditAdapter from its SpacerEntry.
 * (FavoriteAdapter.EmptyViewHolder looks up an image and a message, which a bare view lacks.)
 */
class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)
