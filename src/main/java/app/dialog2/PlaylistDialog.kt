/*
 * Shows a playlist's title, description and thumbnails with action rows, and hands the chosen
 * action to a PlaylistDialogListener found when it attaches. Footer clicks reach onClick through
 * ClickHandler2 kind 1; onClick dismisses first and then calls the listener method that matches
 * the clicked view's id. The playlist is read from the "KEY_PLAYLIST" argument.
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
import app.databinding.PlaylistBinding
import app.playlist.PlayList
import jp.co.zenvanex.skycompass.R
import app.livestream.epoxy.findListener
import app.click.ActionClickListener

class PlaylistDialog : DialogFragment() {
    private lateinit var mBinder: PlaylistBinding
    private var listener: PlaylistDialogListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = findListener(context, PlaylistDialogListener::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The background colour and the no-title feature are applied only when the dialog has a
        // window.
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
        mBinder = DataBindingUtil.inflate(inflater, R.layout.dialog_playlist, container, false)
        mBinder.header.setOnClickListener(ActionClickListener(this, 27))
        mBinder.body.setOnClickListener(ClickHandler(this, 2))
        mBinder.button.setOnClickListener(ClickDispatcher(this, 1))
        mBinder.footer.setOnClickListener(ClickHandler2(this, 1))

        // Without a playlist argument the text and thumbnail views keep their layout defaults; the
        // playlist title fills subtitleView and its description titleView.
        val playList = requireArguments().getParcelable<PlayList>("KEY_PLAYLIST")
        if (playList != null) {
            mBinder.subtitleView.text = playList.title
            mBinder.titleView.text = playList.description
            mBinder.thumbnails.setThumbnails(playList.thumbnails)
        }

        return mBinder.root
    }

    /**
     * The listener must be set for the four handled ids, as each call uses !!; any other id only
     * dismisses.
     */
    fun onClick(view: View) {
        dismiss()
        when (view.id) {
            R.id.button_cancel -> listener!!.onCancel()
            R.id.add_playlist_layout -> listener!!.onAddToPlaylist()
            R.id.edit_playlist_layout -> listener!!.onEditPlaylist()
            R.id.delete_playlist_layout -> listener!!.onDeletePlaylist()
        }
    }

    interface PlaylistDialogListener {
        fun onCancel()
        fun onAddToPlaylist()
        fun onEditPlaylist()
        fun onDeletePlaylist()
    }

    companion object
}
