/*
 * Shows a playlist's options as a dialog, with title, description, thumbnail and a favorite row
 * whose label and icon follow the playlist's favorite flag. The playlist and thumbnail path come
 * from the fragment arguments. The listener is looked up from the attaching context in onAttach.
 * onCreateView binds the layout by hand and throws if any required view is missing. handleClick
 * dismisses the dialog, then maps the tapped view's id to one Listener callback, so a listener
 * must have been found before it runs.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import app.click.DispatchClickListener
import app.databinding.DialogAlbumBinding
import app.livestream.epoxy.findListener
import album.model.Album
import compat.ColorResolver
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.AssetImageView

class PlaylistOptionsDialog : DialogFragment() {
    /**
     * Read from the KEY_PLAYLIST argument in onCreateView; stays null if that argument is absent.
     */
    var playlist: Album? = null
    /**
     * Assigned in onAttach; handleClick dereferences it with !!.
     */
    var listener: Listener? = null
    /**
     * Assigned only after every required child view is found; reading it before onCreateView
     * succeeds throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogAlbumBinding

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view: View = inflater.inflate(R.layout.dialog_album, container, false)
        // id always holds the id of the lookup in progress. When a lookup returns null and control
        // drops out of the nesting, id still names the missing view for the exception message.
        var id = R.id.add_playlist
        val addPlaylist: TextView? = ViewBindings.findChildViewById(view, id)
        if (addPlaylist != null) {
            id = R.id.add_playlist_divider
            val addPlaylistDivider: View? = ViewBindings.findChildViewById(view, id)
            if (addPlaylistDivider != null) {
                id = R.id.add_playlist_layout
                val addPlaylistLayout: LinearLayout? = ViewBindings.findChildViewById(view, id)
                if (addPlaylistLayout != null) {
                    id = R.id.button_cancel
                    val buttonCancel: Button? = ViewBindings.findChildViewById(view, id)
                    if (buttonCancel != null) {
                        id = R.id.description
                        val description: TextView? = ViewBindings.findChildViewById(view, id)
                        if (description != null) {
                            id = R.id.download_divider
                            val downloadDivider: View? = ViewBindings.findChildViewById(view, id)
                            if (downloadDivider != null) {
                                id = R.id.favorite
                                val favorite: TextView? = ViewBindings.findChildViewById(view, id)
                                if (favorite != null) {
                                    id = R.id.favorite_layout
                                    val favoriteLayout: LinearLayout? =
                                        ViewBindings.findChildViewById(view, id)
                                    if (favoriteLayout != null) {
                                        // The icon and title ids come from com.unity3d.player.R,
                                        // not the app's own R.
                                        id = com.unity3d.player.R.id.icon
                                        val icon: ImageView? = ViewBindings.findChildViewById(view, id)
                                        if (icon != null) {
                                            id = R.id.space
                                            val space: Space? = ViewBindings.findChildViewById(view, id)
                                            if (space != null) {
                                                id = R.id.thumbnail
                                                val thumbnail: AssetImageView? =
                                                    ViewBindings.findChildViewById(view, id)
                                                if (thumbnail != null) {
                                                    id = com.unity3d.player.R.id.title
                                                    val title: TextView? =
                                                        ViewBindings.findChildViewById(view, id)
                                                    if (title != null) {
                                                        // Seven of the found children go into the binding
                                                        // along with the root. add_playlist, the two
                                                        // dividers, icon and space are only checked for
                                                        // presence. The cast assumes the layout's root is a
                                                        // LinearLayout.
                                                        this.binding = DialogAlbumBinding(
                                                            view as LinearLayout,
                                                            addPlaylistLayout,
                                                            buttonCancel,
                                                            description,
                                                            favorite,
                                                            favoriteLayout,
                                                            thumbnail,
                                                            title
                                                        )
                                                        // requireArguments throws IllegalStateException if
                                                        // the fragment was created without arguments; a
                                                        // missing key gives a null thumbnail path.
                                                        val thumbnailPath: String? =
                                                            requireArguments().getString("KEY_THUMBNAIL_PATH")
                                                        // Uses the untyped getParcelable overload, hence the
                                                        // deprecation suppression.
                                                        @Suppress("DEPRECATION")
                                                        playlist =
                                                            requireArguments().getParcelable(
                                                                "KEY_PLAYLIST"
                                                            )
                                                        binding.favoriteLayout.setOnClickListener(ClickDispatcher(this, 0))
                                                        binding.addPlaylistLayout.setOnClickListener(ClickListener(this, 0))
                                                        binding.buttonCancel.setOnClickListener(ClickHandler(this, 0))
                                                        binding.thumbnail.imagePath = thumbnailPath
                                                        val album: Album? = playlist
                                                        // With no playlist, the title, description and
                                                        // favorite text keep whatever the layout declares,
                                                        // and no favorite icon is set.
                                                        if (album != null) {
                                                            binding.title.setText(album.title)
                                                            binding.description.setText(album.description)
                                                            // For example, isFavorite true shows
                                                            // label_remove_favorite with icon_favorite_on, and
                                                            // false shows label_add_favorite with
                                                            // icon_favorite_off, so the row offers the opposite
                                                            // of the current state.
                                                            binding.favorite.setText(
                                                                getString(if (album.isFavorite) R.string.label_remove_favorite else R.string.label_add_favorite)
                                                            )
                                                            val context: Context = requireContext()
                                                            val drawable: Drawable? =
                                                                ColorResolver.getDrawable(
                                                                    context,
                                                                    if (album.isFavorite) R.drawable.icon_favorite_on else R.drawable.icon_favorite_off
                                                                )
                                                            // Puts the icon on the start side, which follows the
                                                            // layout direction in right-to-left locales.
                                                            binding.favorite.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                                                drawable, null, null, null
                                                            )
                                                        }
                                                        // the listeners set above are replaced here
                                                        binding.favoriteLayout.setOnClickListener(DispatchClickListener(this, 29))
                                                        binding.addPlaylistLayout.setOnClickListener(ClickListener(this, 1))
                                                        binding.buttonCancel.setOnClickListener(ClickListener(this, 1))
                                                        val rootView: LinearLayout = binding.root
                                                        return rootView
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; getResourceName turns the numeric id left in id into
        // its resource name for the message.
        val resources: Resources = view.resources
        val resourceName: String? = resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // A dialog created without a window gets neither the background nor the title change.
        if (dialog.window != null) {
            val context: Context = requireContext()
            // Replaces the default window background with the app's dialog background colour.
            dialog.window!!.setBackgroundDrawable(
                ColorDrawable(
                    ColorResolver.getColor(
                        context,
                        R.color.dialog_window_background
                    )
                )
            )
            // Requested on the freshly created dialog, before the fragment's view is placed in it,
            // because window features must be requested before content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        return dialog
    }

    public override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs on every attach, so a new host context supplies a new listener.
        this.listener = findListener(context, Listener::class.java)
    }

    fun handleClick(view: View) {
        // Dismisses first for every id, so a tap on an unhandled view still closes the dialog.
        dismiss()
        val i: Int = view.id
        // For example, a tap on add_playlist_layout calls onAddPlaylist, button_cancel calls
        // onCancel, favorite_layout calls onFavoriteClicked, and any other id only dismisses.
        if (i != R.id.add_playlist_layout) {
            if (i == R.id.button_cancel) {
                val listener1: Listener? = this.listener
                // The !! throws NullPointerException if onAttach found no listener.
                listener1!!.onCancel()
                return
            }
            if (i != R.id.favorite_layout) {
                return
            }
            val listener2: Listener? = this.listener
            listener2!!.onFavoriteClicked()
            return
        }
        val listener3: Listener? = this.listener
        listener3!!.onAddPlaylist()
    }

    /**
     * Callbacks the host supplies, found through findListener in onAttach; handleClick calls one
     * of them for each matching button tap.
     */
    interface Listener {
        fun onAddPlaylist()
        fun onCancel()
        fun onFavoriteClicked()
    }


    companion object {
        const val DEFAULT_FLAG = 0
    }
}
