/*
 * Shows the summon archive as a two-column grid filtered through an ArchiveRefineController. The
 * controller is created in onCreate, then bound, restored and asked to load its data in
 * onCreateView. List responses arrive at loadCallback, which replaces the summons and switches
 * between the grid and an empty label. In favorite-only mode, an item change that leaves an item
 * unfavorited removes it. Favorite changes made on the detail screen come back through
 * onActivityResult.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.location.ResultCallback
import app.databinding.FrameRowBinding
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import jp.co.zenvanex.skycompass.R
import app.api.callbacks.SummonArchiveApi
import app.api.callbacks.SummonArchiveServiceImpl
import jp.co.zenvanex.skycompass.archive.ArchiveItemClickListener as OnSummonItemClickListener
import jp.co.zenvanex.skycompass.archive.ArchiveScrollListener2 as ArchiveSummonScrollListener

open class ArchiveSummonListFragment : Fragment(), OnSummonItemClickListener {

    @JvmField var layoutManager: GridLayoutManager? = null
    @JvmField var adapter: ArchiveSummonAdapter? = null
    var binding: FrameRowBinding? = null
    @JvmField var summonRepository: SummonArchiveApi? = null
    /**
     * This same list object is passed to ArchiveSummonAdapter. loadCallback and the favorite-only
     * observer edit it in place and then notify the adapter.
     */
    @JvmField val summons = ArrayList<ArchiveSummonThumb>()

    @JvmField var refineController: ArchiveRefineController? = null

    @JvmField var hasReachedEnd = false
    /**
     * The retry path shown here copies the controller's flag into this field. The empty-message
     * choice and the removal observer read this copy, not the controller.
     */
    @JvmField var favoriteOnly = false

    /**
     * Collects request subscriptions, such as the one a retry starts. It is cleared when a
     * non-empty response arrives and in onDestroyView.
     */
    @JvmField val disposables = CompositeDisposable()

    @JvmField val loadCallback: ResultCallback<ArchiveSummonThumbList> = object : ResultCallback<ArchiveSummonThumbList> {
        override fun onFailure(error: Throwable) {
            // The retry recomputes params from the controller, copies its favorite flag and calls
            // fetchSummonList with 0 and this same callback. The new request is kept in
            // disposables.
            ArchiveErrorHandler.showArchiveError(activity, error, Runnable {
                    val controller = refineController!!
                    val params = controller.buildRequestParams()
                    favoriteOnly = controller.isFavoriteOnly
                    val paging: Disposable = summonRepository!!.fetchSummonList(params, 0, this)
                    disposables.add(paging)
                })
        }

        override fun onSuccess(response: ArchiveSummonThumbList) {
            hasReachedEnd = !response.isNext

            // Each response replaces the list instead of appending to it: 20 old items and a
            // 5-item response leave 5.
            summons.clear()
            summons.addAll(response.summonThumbs)

            if (!hasReachedEnd && !response.isNext) {
                hasReachedEnd = true
            }
            if (summons.size > 0) {
                binding!!.accessoryView.visibility = View.VISIBLE
                binding!!.label.visibility = View.INVISIBLE
                (binding!!.accessoryView as RecyclerView).clearOnScrollListeners()
                // The old scroll listener has just been removed, and clearing here drops every
                // tracked request before one new scroll listener is added.
                disposables.clear()
                (binding!!.accessoryView as RecyclerView).addOnScrollListener(ArchiveSummonScrollListener(this@ArchiveSummonListFragment))
                adapter!!.notifyDataSetChanged()
            } else {
                binding!!.accessoryView.visibility = View.INVISIBLE
                binding!!.label.visibility = View.VISIBLE
                val flags = refineController!!.refineFlags.toSelectionMap()
                // A non-empty selection map shows the generic no-data message. Otherwise the
                // favorite-list message is shown in favorite-only mode.
                val emptyMessageId = if (flags.isNotEmpty() || !favoriteOnly) R.string.label_archive_list_no_data else R.string.label_archive_favorite_list_no_data
                binding!!.label.setText(emptyMessageId)
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        summonRepository = SummonArchiveServiceImpl()

        // The anonymous subclass only sets listener in init, so the listener is in place before
        // bindView or loadRefineData can call it. The source "summon" is passed on to the refine
        // API call.
        refineController = object : ArchiveRefineController(requireActivity(), childFragmentManager, "summon") {
            init {
                listener = LoadCallbackAdapter(this@ArchiveSummonListFragment)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_archive_summon, container, false)
        // missingId records which required lookup failed, so that the exception can name it. It
        // starts at emptyElement and moves to recycler_view once that view is found.
        var missingId = R.id.emptyElement
        val emptyView = view.findViewById<TextView?>(R.id.emptyElement)
        if (emptyView != null) {
            missingId = R.id.recycler_view
            val recyclerView = view.findViewById<RecyclerView?>(R.id.recycler_view)
            if (recyclerView != null) {
                val binding = FrameRowBinding(view as FrameLayout, emptyView, recyclerView, 1)
                this.binding = binding
                val contentFrame = binding.contentFrame

                // RecyclerViewのチラつきを防止
                contentFrame.setAnimation(null)
                // Turning off change animations keeps notifyItemChanged, used after favorite
                // results, from cross-fading the cell.
                val itemAnimator = (binding.accessoryView as RecyclerView).getItemAnimator()
                if (itemAnimator is SimpleItemAnimator) {
                    itemAnimator.supportsChangeAnimations = false
                }
                layoutManager = GridLayoutManager(context, 2)
                (binding.accessoryView as RecyclerView).layoutManager = layoutManager
                adapter = ArchiveSummonAdapter(context, summons, this)
                adapter!!.setHasStableIds(true)
                // In favorite-only mode, changed rows whose item is no longer a favorite are
                // dropped. For example, onActivityResult unfavoriting position 3 calls
                // notifyItemChanged(3), and that item is removed here; if the list becomes empty,
                // the grid is replaced by the label.
                adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                        super.onItemRangeChanged(positionStart, itemCount)
                        if (favoriteOnly && adapter != null) {
                            // Items are collected first and removed after the loop, so indices
                            // stay valid while iterating.
                            val removes = ArrayList<ArchiveSummonThumb>()
                            for (i in positionStart until positionStart + itemCount) {
                                val summon = summons[i]
                                if (!summon.isFavorite) {
                                    removes.add(summon)
                                }
                            }
                            if (removes.isNotEmpty()) {
                                summons.removeAll(removes)
                                adapter!!.notifyDataSetChanged()
                            }
                            if (summons.isEmpty()) {
                                this@ArchiveSummonListFragment.binding!!.accessoryView.visibility = View.INVISIBLE
                                this@ArchiveSummonListFragment.binding!!.label.visibility = View.VISIBLE
                            }
                        }
                    }
                })
                (binding.accessoryView as RecyclerView).adapter = adapter
                // The order matters. bindView sets binding and creates the repository,
                // restoreState may then fill refineDataList, and loadRefineData calls the API only
                // when nothing was restored.
                refineController!!.bindView(binding)

                // Restore saved state
                if (savedInstanceState != null) {
                    refineController!!.restoreState(savedInstanceState)
                }

                // インスタンス変数の保存が間に合わない場合はAPIを再取得する
                refineController!!.loadRefineData()
                return contentFrame
            }
        }
        val name = view.getResources().getResourceName(missingId)
        // Reached only when a required view is missing; the message names that view by its
        // resource name.
        throw NullPointerException("Missing required view with ID: $name")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // In-flight page loads are cancelled here, with the view they fill.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        adapter?.notifyDataSetChanged()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        refineController!!.saveState(outState)
    }

    override fun onItemClick(position: Int, imageView: View, summonId: String) {
        val context = getActivity() ?: return
        // The request code 1 and the list position go with the intent, so onActivityResult can
        // update the matching row.
        startActivityForResult(Intent(context, ArchiveSummonDetailActivity::class.java)
            .putExtra("KEY_SUMMON_ID", summonId)
            .putExtra("KEY_POSITION_IN_LIST", position), 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == 1) {
            // A null result intent throws here. A missing position reads as -1 and is ignored, as
            // is a position past the current list, for example after a reload shrank it.
            val position = intent!!.getIntExtra("KEY_POSITION_IN_LIST", -1)
            if (position == -1 || position >= summons.size) {
                return
            }
            val summon = summons[position]
            // If the result has no RESULT_IS_FAVORITE extra, the current flag is kept.
            // notifyItemChanged then also runs the favorite-only removal observer.
            summon.isFavorite = intent.getBooleanExtra("RESULT_IS_FAVORITE", summon.isFavorite)
            adapter?.notifyItemChanged(position)
        }
    }
}
