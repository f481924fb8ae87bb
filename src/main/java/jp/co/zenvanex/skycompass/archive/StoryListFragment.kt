/*
 * Shows archive stories in a two-column grid, opens a detail screen when one is tapped, and
 * applies the favorite state that screen sends back. onCreate builds the filter helper,
 * onCreateView binds it to the views, restores saved filter state and asks it to load refine data.
 * loadStories sends a request built from the helper's parameters, and its subscriptions collect in
 * disposables, which onDestroy clears. In favorite-only mode, an adapter observer drops items
 * whose favorite flag was cleared and shows the empty view when none remain.
 */
package jp.co.zenvanex.skycompass.archive

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBindings
import databinding.StoryListBinding
import app.dialog.BasePopupDialogFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import app.api.callbacks.ArchiveResultConsumer2 as StoryErrorCallback
import app.api.callbacks.FavoriteRequestService as StoryRepository
import app.api.callbacks.MapRequestCaller as StoryRequest
import app.api.callbacks.ArchiveResultConsumer as StorySuccessCallback
import jp.co.zenvanex.skycompass.archive.ArchiveRefineController as ArchiveQueryFilter

class StoryListFragment : Fragment(), BasePopupDialogFragment.PopupListener {

    companion object {
        const val DEFAULT_COUNT = 0

        @JvmStatic
        fun loadStories(fragment: StoryListFragment) {
            // The flag follows the filter mode of each load, so the observer prunes unfavorited
            // items only when the latest load was favorite-only.
            fragment.storyLoaded = fragment.mArchiveQueryFilterHelper.isFavoriteOnly
            val requestParams = fragment.mArchiveQueryFilterHelper.buildRequestParams()
            val event = ArchiveEventsCallback(fragment)
            val disposable: Disposable = Api.call(StoryRequest(0, 1, requestParams))
                .subscribe(StorySuccessCallback(1, event),
                    StoryErrorCallback(1, fragment.storyRepository, event))
            // Keeping the subscription here lets onDestroy dispose it while the request is still
            // pending.
            fragment.disposables.add(disposable)
        }
    }

    internal lateinit var binding: StoryListBinding
    internal var isRefreshing = false
    var layoutManager: GridLayoutManager? = null
    var adapter: StoryAdapter? = null
    var storyLoaded = false
    lateinit var mArchiveQueryFilterHelper: ArchiveQueryFilter
    val storyRepository = StoryRepository()
    val storyItems = ArrayList<ArchiveEventList.ArchiveEvent>()
    private val clickGuard = ActionCooldown()
    val disposables = CompositeDisposable()
    private val itemClickListener = StoryClickListener()

    private inner class StoryClickListener : StoryViewHolder.OnStoryClickListener {
        override fun onItemClick(storyId: Int, position: Int) {
            // A second tap while the cooldown is active returns here, so a quick double tap does
            // not start two detail screens.
            if (clickGuard.isActive) return

            clickGuard.start()
            val activity = activity!!
            val storyDetail = Intent(activity, ArchiveStoryDetailActivity::class.java)
                .putExtra("KEY_STORY_DATA", storyId)
            storyDetail.putExtra("KEY_POSITION_IN_LIST", position)
            startActivityForResult(storyDetail, 1)
        }
    }

    override fun onButtonClick(buttonId: Int) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mArchiveQueryFilterHelper = EventQueryFilterHelper(this, requireActivity(), childFragmentManager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_archive_story, container, false)
        // ID reported when a required child view is missing
        var missingId = R.id.empty_element
        val emptyElement = ViewBindings.findChildViewById(view, R.id.empty_element) as TextView?
        if (emptyElement != null) {
            missingId = R.id.recycler_view
            val recyclerView = ViewBindings.findChildViewById(view, R.id.recycler_view) as RecyclerView?
            if (recyclerView != null) {
                val frame = view as FrameLayout
                binding = StoryListBinding(frame, emptyElement, recyclerView, 2)
                frame.animation = null
                // Turning off change animations means notifyItemChanged after a favorite toggle
                // rebinds the cell in place instead of cross-fading it.
                if ((binding.container as RecyclerView).itemAnimator is SimpleItemAnimator) {
                    ((binding.container as RecyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                        false
                }
                val manager = GridLayoutManager(requireContext(), 2)
                layoutManager = manager
                (binding.container as RecyclerView).layoutManager = manager

                adapter = StoryAdapter(itemClickListener, storyItems)
                adapter!!.setHasStableIds(true)
                adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                        super.onItemRangeChanged(positionStart, itemCount)
                        // The observer does nothing unless the last load was favorite-only.
                        // Example: in that mode, clearing the favorite at position 3 in the detail
                        // screen gives onItemRangeChanged(3, 1); the item is removed, and if it
                        // was the last one, the empty view replaces the grid.
                        if (!storyLoaded || adapter == null) return

                        val itemToRemove = ArrayList<ArchiveEventList.ArchiveEvent>()
                        // The range end is exclusive, so positionStart 2 with itemCount 3 checks
                        // indices 2, 3 and 4.
                        val positionEnd = positionStart + itemCount
                        for (i in positionStart until positionEnd) {
                            if (!storyItems[i].isFavorite) {
                                itemToRemove.add(storyItems[i])
                            }
                        }

                        if (itemToRemove.isNotEmpty()) {
                            storyItems.removeAll(itemToRemove)
                            // A full refresh is used because the removed items need not sit next
                            // to each other within the range.
                            adapter!!.notifyDataSetChanged()
                        }

                        if (storyItems.isEmpty()) {
                            (binding.container as RecyclerView).visibility = View.INVISIBLE
                            (binding.divider as TextView).visibility = View.VISIBLE
                        }
                    }
                })

                (binding.container as RecyclerView).adapter = adapter

                mArchiveQueryFilterHelper.bindView(binding)

                // Saved filter state is applied after bindView and before loadRefineData, so
                // loading sees the restored filter.
                if (savedInstanceState != null) {
                    mArchiveQueryFilterHelper.restoreState(savedInstanceState)
                }

                mArchiveQueryFilterHelper.loadRefineData()
                return binding.frame
            }
        }
        // Reached whenever either lookup returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mArchiveQueryFilterHelper.saveState(outState)
    }

    override fun onDestroy() {
        // clear disposes every pending subscription and leaves the container usable.
        disposables.clear()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 詳細画面からお気に入りボタン押したら、リストに戻してお気に入り状態さ合わせる
        if (requestCode == 1) {
            // -1 is the default when the extra is absent, and that case is ignored on the next
            // line.
            val position = data!!.getIntExtra("KEY_POSITION_IN_LIST", -1)
            // The index is checked against the current list because it was recorded when the
            // detail screen opened.
            if (position == -1 || position >= storyItems.size) return

            val storyItem = storyItems[position]
            // If the result carries no favorite flag, the default keeps the item's current state.
            storyItem.isFavorite = data.getBooleanExtra("RESULT_IS_FAVORITE", storyItem.isFavorite)
            // This change notification is what triggers the favorite-only pruning in the observer
            // set up in onCreateView.
            adapter?.notifyItemChanged(position)
        }
    }

    /**
     * Sets up the shared refine controller under the "event" key and wires its listener to an
     * ArchiveCharacterCallback for this fragment.
     */
    class EventQueryFilterHelper(
        fragment: StoryListFragment,
        activity: FragmentActivity,
        fragmentManager: FragmentManager,
    ) : ArchiveQueryFilter(activity, fragmentManager, "event") {
        init {
            listener = ArchiveCharacterCallback(fragment)
        }
    }
}
