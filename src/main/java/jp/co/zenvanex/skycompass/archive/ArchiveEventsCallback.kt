/*
 * Fills a story list fragment from an archive event result. On success it replaces the fragment's
 * items, sets its refresh flag from isNext, and switches between the list and an empty-state
 * message. On failure it shows an archive error that carries a retry task for the fragment.
 */
package jp.co.zenvanex.skycompass.archive

import android.view.View
import app.location.ResultCallback
import task.ReloadRunnable as ExecutorTask
import jp.co.zenvanex.skycompass.R

class ArchiveEventsCallback(private val fragment: StoryListFragment) : ResultCallback<Any> {
    override fun onFailure(error: Throwable) {
        ArchiveErrorHandler.showArchiveError(fragment.activity, error, ExecutorTask(fragment, 29))
    }

    override fun onSuccess(result: Any) {
        val eventList = result as ArchiveEventList
        fragment.isRefreshing = !eventList.isNext
        val storyItems = fragment.storyItems
        // Items are replaced rather than appended, so each success shows only the events of this
        // result.
        storyItems.clear()
        storyItems.addAll(eventList.events)
        if (!fragment.isRefreshing && !eventList.isNext) {
            fragment.isRefreshing = true
        }
        val binding = fragment.binding
        if (storyItems.size > 0) {
            binding.container.visibility = View.VISIBLE
            binding.divider.visibility = View.INVISIBLE
            // All old scroll listeners and subscriptions are dropped before one new
            // EventScrollListener is attached, so repeated successes do not stack listeners.
            binding.container.clearOnScrollListeners()
            fragment.disposables.clear()
            binding.container.addOnScrollListener(EventScrollListener(fragment))
            fragment.adapter!!.notifyDataSetChanged()
        } else {
            binding.container.visibility = View.INVISIBLE
            binding.divider.visibility = View.VISIBLE
            // storyLoaded picks the favorite-list empty message over the general one.
            binding.divider.setText(if (fragment.storyLoaded) R.string.label_archive_favorite_list_no_data else R.string.label_archive_list_no_data)
            fragment.adapter!!.notifyDataSetChanged()
        }
    }
}
