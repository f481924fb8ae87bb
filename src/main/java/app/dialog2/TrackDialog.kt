/*
 * Shows the actions for one track: favorite toggle, add to playlist and go to album, with header
 * text and a thumbnail taken from the arguments. The track is read in onCreateView and kept in
 * mTrack, so onClick, reached through ClickHandler2 kind 2, can pass it to the matching
 * TrackDialogListener method after dismissing. The "KEY_MODE" and "KEY_LOCKED" arguments hide
 * parts of the layout.
 */
package app.dialog2

import androidx.databinding.DataBindingUtil
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import compat.ColorResolver
import app.databinding.CardActionBinding
import track.Track
import jp.co.zenvanex.skycompass.R
import app.livestream.epoxy.findListener
import app.click.ActionClickListener

class TrackDialog : DialogFragment() {
    private lateinit var mTrack: Track
    private lateinit var binding: CardActionBinding
    private var listener: TrackDialogListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity is used when it implements the listener; otherwise the parent fragment is
        // cast, giving null when there is none and a ClassCastException when it does not implement
        // the interface.
        listener = if (context is TrackDialogListener) {
            findListener(context, TrackDialogListener::class.java)
        } else {
            parentFragment as TrackDialogListener?
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(ColorResolver.getColor(requireContext(), R.color.dialog_window_background)))
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_track, container, false)
        binding.container.setOnClickListener(ActionClickListener(this, 28))
        binding.extras.setOnClickListener(ClickHandler(this, 3))
        binding.actionButton.setOnClickListener(ClickDispatcher(this, 2))
        binding.footer.setOnClickListener(ClickHandler2(this, 2))

        val thumbnailPath = requireArguments().getString("KEY_THUMBNAIL_PATH")
        // The track must be present under "KEY_PLAYLIST", as !! throws otherwise; onClick depends
        // on mTrack being set here.
        mTrack = requireArguments().getParcelable("KEY_PLAYLIST")!!
        val playlistMode = requireArguments().getInt("KEY_MODE")
        val lockEdit = requireArguments().getBoolean("KEY_LOCKED")
        binding.logo.imagePath = thumbnailPath
        binding.captionText.text = mTrack.title
        // Index and album are joined with a dot, e.g. trackIndex 3 and album "Blue" give "3.Blue".
        binding.titleText.text = "${mTrack.trackIndex}.${mTrack.album}"
        // Label and icon show the current favorite state: a favorite track offers removal with the
        // on icon, any other track offers adding with the off icon.
        binding.subtitleText.text = getString(if (mTrack.isFavorite) R.string.label_remove_favorite else R.string.label_add_favorite)
        binding.subtitleText.setCompoundDrawablesRelativeWithIntrinsicBounds(
            ColorResolver.getDrawable(requireContext(), if (mTrack.isFavorite) R.drawable.icon_favorite_on else R.drawable.icon_favorite_off), null, null, null)

        // Mode 1 hides the divider.
        if (playlistMode == 1) {
            binding.divider.visibility = View.GONE
            binding.divider.visibility = View.GONE
        }

        // A locked track hides both the footer and the container, leaving only the remaining
        // actions visible.
        binding.footer.visibility = if (lockEdit) View.GONE else View.VISIBLE
        binding.container.visibility = if (lockEdit) View.GONE else View.VISIBLE

        return binding.root
    }

    /**
     * Dismisses first, then passes mTrack to the listener method for the clicked id; the listener
     * must be set for those ids, and any other id only dismisses.
     */
    fun onClick(view: View) {
        dismiss()
        when (view.id) {
            R.id.button_cancel -> listener!!.onCancel()
            R.id.add_playlist_layout -> listener!!.onAddToPlaylist(mTrack)
            R.id.favorite_layout -> listener!!.onFavorite(mTrack)
            R.id.go_to_album_layout -> listener!!.onGoToAlbum(mTrack)
        }
    }

    interface TrackDialogListener {
        fun onCancel()
        fun onAddToPlaylist(track: Track)
        fun onGoToAlbum(track: Track)
        fun onFavorite(track: Track)
    }

    companion object
}
