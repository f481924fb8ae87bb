package com.google.android.material.snackbar

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.player.ui.PlaylistAdapter
import track.Track

/**
 * Minifier-named click listener of a list row; kind 5: a thumbnail track row of [PlaylistAdapter]
 * plays the track it shows (read at click time).
 */
class a_2(private val kind: Int, private val holder: RecyclerView.ViewHolder, private val adapter: PlaylistAdapter) : View.OnClickListener {
    override fun onClick(view: View) {
        val position = holder.bindingAdapterPosition
        if (position < 0) return
        adapter.listener.onTrackClick(view, adapter.items[position] as Track)
    }
}
