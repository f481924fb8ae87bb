/*
 * Adapts RxJava emissions to screen-specific reactions: accept switches on id, casts target to the
 * type that id expects and casts data to that case's payload. Ids 1 and 2 update an
 * AlraVioMainActivity and a LayoutObjectLayer. Ids 3, 4, 6 and 8 keep favorite and selection state
 * in step between data lists and adapters. Ids 0, 5, 7, 9, 10 and any other value handle an error
 * by hiding progress views or showing a dialog, a snackbar or a listener callback. A target or
 * payload of the wrong type for its id makes a cast throw ClassCastException inside accept.
 */
package app.location

import android.os.Bundle
import android.util.Pair
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import adapters.SelectableGridAdapter
import adapters.TrackListAdapter
import app.archive.ArchiveItem
import app.databinding.ListFragmentBinding
import app.dialog.SnackbarFactory
import app.dialog2.ClickHandler
import app.dialog2.ConfirmDialogFragment
import app.player.ItemSelectFragment
import app.player.PlayerFragment
import app.player.ui.PlaylistAdapter
import app.playqueue.ListItem
import app.schedule.ScheduleLoadClickListener
import app.schedule.ScheduleShareDetailClickListener
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.alravio.AlraVioMainActivity
import jp.co.zenvanex.skycompass.alravio.LayoutObjectLayer
import jp.co.zenvanex.skycompass.alravio.customview.CustomCharaImage
import jp.co.zenvanex.skycompass.alravio.layout.PlacedItem
import jp.co.zenvanex.skycompass.player.activity.detail.AlbumDetailActivity
import jp.co.zenvanex.skycompass.player.activity.detail.PlaylistDetailActivity
import track.Track
import jp.co.zenvanex.skycompass.player.view.HeaderObservableRecyclerView
import jp.co.zenvanex.skycompass.schedule.ScheduleEditFragment2
import jp.co.zenvanex.skycompass.schedule.ScheduleEditMemberListFragment
import jp.co.zenvanex.skycompass.schedule.ScheduleShareDetailActivity
import app.livestream.epoxy.BaseActivity

// id selects which kind of target receives the emitted value and how it is handled
class ResultConsumer(private val target: Any, private val id: Int) : Consumer<Any> {
    override fun accept(data: Any) {
        when (id) {
            1 -> (target as AlraVioMainActivity).apply {
                // Event codes 1, 2, 4 and 5 to 9 mark the activity as needing a save after their
                // own updates. Any other code, such as 3 or null, returns from accept at once, so
                // updateSaveState is skipped. For example, 5 runs the empty branch and then
                // updateSaveState(true).
                when (data as Int?) {
                    1, 2 -> {
                        updateSelectorEnabled()
                        updateSelectorIcons()
                        // Codes 1 and 2 also clear the current object, using -1 as the "none
                        // selected" index.
                        currentObjectIndex = -1
                        showProgress()
                    }

                    8, 9 -> {
                        updateSelectorEnabled()
                        showProgress()
                    }

                    7 -> {
                        updateBackground()
                        showProgress()
                    }

                    4 -> showProgress()

                    5, 6 -> {
                    }

                    else -> return
                }
                updateSaveState(true)
            }
            2 -> (target as LayoutObjectLayer).apply {
                data as PlacedItem
                when {
                    // A blank itemId clears the layer. Otherwise sortOrder is used directly as an
                    // index into objectViewList, so it must be in range and point at a
                    // CustomCharaImage.
                    data.itemId.isBlank() -> reset()
                    else -> selectObject(objectViewList[data.sortOrder] as CustomCharaImage, data)
                }
            }
            3 -> (target as AlbumDetailActivity).apply {
                // A negative index skips the whole update, including the progressDialog step.
                Track.indexOf(trackList, data as Track).let {
                    if (it >= 0) {
                        trackList!![it].also { track ->
                            track.isFavorite = data.isFavorite
                            // The adapter keeps its own item objects, so the favorite flag is also
                            // copied there to keep the displayed row in step.
                            val items = (binding.playlistDetailRecyclerView.adapter as PlaylistAdapter).items
                            Track.indexOf(items, track).let { index ->
                                if (index > 0) {
                                    (items[index] as Track).also { item -> item.isFavorite = data.isFavorite }
                                }
                            }
                            // The dialog reference is cleared after one update, so later emissions
                            // do not touch that dialog again.
                            progressDialog?.let {
                                progressDialog?.setFavorite(track.isFavorite)
                                progressDialog = null
                            }
                        }
                    }
                }
            }
            4 -> (target as PlaylistDetailActivity).apply {
                data as Track
                // Tracks are matched with ==, so every entry equal to the emitted track gets its
                // favorite flag.
                tracks!!.forEach { track ->
                    if (track == data) {
                        track.isFavorite = data.isFavorite
                        val items =
                            ((binding.listTrack as HeaderObservableRecyclerView).adapter as PlaylistAdapter).items
                        Track.indexOf(items, track).let { index ->
                            if (index > 0) {
                                (items[index] as Track).also { item -> item.isFavorite = data.isFavorite }
                            }
                        }
                    }
                }
                // This runs whether or not any track matched, and then drops the helper so it is
                // updated only once.
                loadingHelper?.let {
                    loadingHelper?.setFavorite(data.isFavorite)
                    loadingHelper = null
                }
            }
            6 -> (target as ItemSelectFragment).apply {
                // The payload is an android.util.Pair of the ArchiveItem and whether it is now
                // checked.
                val pair = data as Pair<*, *>
                val checked = pair.second as Boolean
                val adapter = binding.listAlias.adapter as SelectableGridAdapter
                val item = pair.first as ArchiveItem
                // Checking an item makes it the only selection: every selected row is cleared and
                // refreshed, then the chosen item is selected. Unchecking only clears that item.
                if (checked) {
                    adapter.items.let {
                        for (size in 0 until it.size) {
                            if (it[size].isSelected) {
                                it[size].let { item ->
                                    adapter.items.indexOf(item).let { index ->
                                        if (index >= 0) {
                                            adapter.items[index].isSelected = false
                                            adapter.notifyItemChanged(index)
                                        }
                                    }
                                }
                            }
                        }
                        it.indexOf(item).let { index ->
                            if (index >= 0) {
                                it[index].isSelected = true
                                adapter.notifyItemChanged(index)
                            }
                        }
                    }
                } else {
                    adapter.items.indexOf(item).let { index ->
                        if (index >= 0) {
                            adapter.items[index].isSelected = false
                            adapter.notifyItemChanged(index)
                        }
                    }
                }
            }
            8 -> (target as ListFragmentBinding).apply {
                data.let {
                    // The payload is the new full selection as a List<Track>, cast without a type
                    // check on its elements.
                    val listTracks = it as List<Track>
                    ((thirdView as RecyclerView).adapter as TrackListAdapter).let {
                        // With no previous selection, the new list is taken as is and the whole
                        // list is redrawn.
                        if (it.selectedTracks.isEmpty()) {
                            it.selectedTracks = listTracks
                            it.notifyDataSetChanged()
                        } else if (!(it.selectedTracks.isEmpty() && listTracks.isEmpty())) {
                            val trackList: List<Track>
                            val trackList2: List<Track>
                            // The longer list becomes trackList2, the one that is scanned, and the
                            // shorter becomes trackList, so the scan finds the single track that
                            // was added or removed. When the sizes are equal, the old selection is
                            // scanned. For example, old [A,B] and new [A,B,C] scans the new list
                            // and finds C; old [A,B,C] and new [A,C] scans the old list and finds
                            // B.
                            if (listTracks.size > it.selectedTracks.size || it.selectedTracks.isEmpty()) {
                                trackList = it.selectedTracks
                                trackList2 = listTracks
                            } else {
                                trackList = listTracks
                                trackList2 = it.selectedTracks
                            }
                            var track: Track? = null
                            var flag = false
                            for (track2 in trackList2) {
                                flag = false
                                for (track3 in trackList) {
                                    // After the inner loop, flag is true only if track2 was found
                                    // in trackList.
                                    flag = track2 == track3
                                    if (flag) {
                                        break
                                    }
                                }
                                if (!flag) {
                                    track = track2
                                    break
                                }
                            }
                            it.selectedTracks = listTracks
                            // The changed track's position is looked up in the adapter's items,
                            // not in the selection lists, so only that row is refreshed.
                            it.notifyItemChanged((it.items as List<ListItem?>).indexOf(track))
                        }
                    }
                }
            }
            7 -> (target as PlayerFragment).apply {
                data as Exception
                // The tag check keeps repeated errors from stacking several copies of the dialog.
                // The text is the same fixed connection-failure message whatever the exception is.
                if (childFragmentManager.findFragmentByTag("TAG_PLAY_ERROR") == null) {
                    val message = getString(R.string.message_failed_connection)
                    val label = getString(R.string.label_ok)
                    val bundle = Bundle()
                    bundle.putString("KEY_CONFIRM_MESSAGE", message)
                    bundle.putString("KEY_ACTION_LABEL", label)
                    val dialog = ConfirmDialogFragment()
                    dialog.arguments = bundle
                    dialog.show(childFragmentManager, "TAG_PLAY_ERROR")
                }
            }
            5 -> (target as BaseActivity).apply {
                data as Exception
                // Same guarded dialog as id 7, built through the dialog's factory on the
                // activity's fragment manager.
                if (supportFragmentManager.findFragmentByTag("TAG_PLAY_ERROR") == null) {
                    val message = getString(R.string.message_failed_connection)
                    val label = getString(R.string.label_ok)
                    ConfirmDialogFragment.Factory.newInstance(message, label)
                        .show(supportFragmentManager, "TAG_PLAY_ERROR")
                }
            }
            10 -> (target as ScheduleEditFragment2).apply fragment@{
                data as Throwable
                // The progress views are hidden for any throwable. Only an ApiException gets
                // further handling, and isNeedTransition is checked before isOffline.
                progressBar.visibility = View.GONE
                progressBarFrame.visibility = View.GONE
                if (data is ApiException) {
                    (data as ApiException).apply {
                        when {
                            isNeedTransition -> {
                                openErrorActivity(activity)
                            }
                            isOffline -> {
                                // The fragment@ label is needed because inside apply on the
                                // exception, this refers to the ApiException.
                                ScheduleLoadClickListener(this@fragment).let {
                                    SnackbarFactory.makeSnackbar(it, activity!!.findViewById(android.R.id.content))
                                        .show()
                                }
                            }
                            else -> {
                                // The dialog goes on the hosting activity's fragment manager,
                                // while the else branch below uses the fragment's own
                                // childFragmentManager.
                                showSimpleDialog(activity, activity!!.supportFragmentManager)
                            }
                        }
                    }
                }
            }
            9 -> (target as ScheduleShareDetailActivity).apply {
                data as Throwable
                progressBar.visibility = View.GONE
                if (data is ApiException) {
                    (data as ApiException).let {
                        if (it.isNeedTransition) {
                            it.openErrorActivity(selfActivity)
                        } else if (it.isOffline) {
                            ScheduleShareDetailClickListener(this).also { listener ->
                                SnackbarFactory.makeSnackbar(
                                    listener, findViewById(android.R.id.content)
                                ).show()
                            }
                        } else {
                            it.showSimpleDialog(selfActivity,
                                supportFragmentManager)
                        }
                    }
                }
                // Logged for every throwable, including ones that are not ApiExceptions, after the
                // UI handling above.
                CrashLogger.logWithCauses(
                    this::class.java, data
                )
            }
            0 -> (target as PosterManager).apply {
                data as Throwable
                // The failure is reported as a null poster with false; with no listener set,
                // nothing happens.
                listener?.onPosterReady(null, false)
            }
            else -> (target as ScheduleEditMemberListFragment).apply fragment@{
                data as Throwable
                progressBar.visibility = View.GONE
                // Set even though loading failed, so the fragment counts as initialized after an
                // error too.
                initialized = true
                if (data is ApiException) {
                    (data as ApiException).apply {
                        when {
                            isNeedTransition -> {
                                openErrorActivity(activity)
                            }
                            isOffline -> {
                                ClickHandler(this@fragment, 12).let {
                                    SnackbarFactory.makeSnackbar(it, activity!!.findViewById(android.R.id.content))
                                        .show()
                                }
                            }
                            else -> {
                                showSimpleDialog(activity, childFragmentManager)
                            }
                        }
                    }
                }
            }
        }
    }
}
