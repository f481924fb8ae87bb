/*
 * Shows the user's playlists in a two-column grid and keeps the last loaded list across recreation
 * through the saved instance state. onAttach finds the host Listener. onCreateView builds the
 * binding, assigns the repository, restores any saved list, and installs the span lookup and
 * divider decoration. onStart requests recommendations; loadCallback then swaps the adapter only
 * when the list has changed, and onStop clears the repository. Clicks from PlaylistAdapter are
 * forwarded to the host, and creating a playlist is refused with a confirm dialog once 100 are
 * held.
 */
package app.player

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.ListBinding
import app.dialog.DialogResultListener
import app.dialog2.ConfirmDialogFragment
import app.playlist.PlayList
import app.playlist.api.MusicRepository
import app.location.ResultCallback
import app.livestream.epoxy.findListener
import app.error.dialog.ErrorHandler
import javax.inject.Inject
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import app.player.adapter.PlaylistAdapter
import jp.co.zenvanex.skycompass.archive.ArchiveFactory

/**
 * プレイリスト一覧のフラグメント.
 */
open class AudioPlaylistFragment : Fragment(),
    PlaylistAdapter.Listener, DialogResultListener {

    /**
     * 呼び出し元のアクティビティへ通知させるためのリスナー.
     *
     * 呼び出し元のアクティビティで実装する必要があります.
     */
    interface Listener {
        /**
         * プレイリスト作成を促すアクションボタンを押下されたことを通知します.
         */
        fun onCreatePlaylist()

        /**
         * アイテムが押下されたことを通知します.
         *
         * @param sharedView 共通要素を設定する要素
         * @param playlistModel アイテム
         */
        fun onItemClick(sharedView: View, playlistModel: PlayList?)
    }

    /** リスナー インスタンス.  */
    private var listener: Listener? = null

    @Inject
    /** データ取得インターフェイス.  */
    lateinit var mPlayerRepository: MusicRepository

    /** ビューバインダー.  */
    lateinit var binding: ListBinding
    /** プレイリスト.  */
    private var playlistItems: ArrayList<PlayList>? = null
    /** 区切り線装飾用.  */
    private var decoration: PlaylistItemDecoration? = null
    /** 音源データ Callback.  */
    val loadCallback = object : ResultCallback<ArrayList<PlayList>> {
        // Failures go to showError, whose retry action reissues the same load with this callback.
        override fun onFailure(e: Throwable) {
            showError(e)
        }

        override fun onSuccess(response: ArrayList<PlayList>) {
            // A null context means the fragment is detached: the adapter is left alone and the
            // list is not stored, but onDataLoaded still runs.
            if (context != null) {
                // リストに変更があるか
                if (playlistItems == null || binding.recyclerView.adapter == null ||
                    response != playlistItems
                ) {
                    // ArrayList equality compares elements with equals, so reloading an equal list
                    // keeps the current adapter instead of building a new one.
                    binding.recyclerView.adapter = createAdapter(response)
                }
                // Stored so that onSaveInstanceState and the 100-playlist limit check in
                // onAddPlaylistClick see the latest list.
                playlistItems = response
            }

            onDataLoaded()
        }
    }

    /**
     * Dialog results are ignored, including the over-limit confirmation.
     */
    override fun onResult(key: String?, result: DialogResultListener.DialogResult?) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement Listener; it is cleared in onDetach, so the click handlers below
        // assume the fragment is attached.
        listener = findListener(context, Listener::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_audio_playlist, container, false)
        // Manual view binding: a layout without recycler_view fails fast with the resource name in
        // the message.
        val recyclerView = ViewBindings.findChildViewById(view, R.id.recycler_view) as RecyclerView?
        if (recyclerView == null) {
            val resourceName = view.resources.getResourceName(R.id.recycler_view)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = ListBinding(view as RelativeLayout, recyclerView)
        // Assigned on every view creation, before onStart uses it to load.
        mPlayerRepository = ArchiveFactory.createComponent(null)

        // Restores the list written by onSaveInstanceState; API 33 and above use the typed
        // overload of getParcelableArrayList.
        if (savedInstanceState != null) {
            playlistItems = if (Build.VERSION_CODES.TIRAMISU <= Build.VERSION.SDK_INT) {
                savedInstanceState.getParcelableArrayList("KEY_DATA", PlayList::class.java)
            } else {
                savedInstanceState.getParcelableArrayList("KEY_DATA")
            }
        }

        // 2列のレイアウトにする
        val layoutManager = GridLayoutManager(context, 2)
        // The span lookup and the decoration both read the adapter through binding, so binding
        // must be assigned before layout happens.
        layoutManager.spanSizeLookup = PlaylistSpanSizeLookup(this)
        binding.recyclerView.layoutManager = layoutManager
        // 境界線
        if (decoration != null) {
            // Removes any decoration left from an earlier onCreateView, so that at most one
            // instance is attached.
            binding.recyclerView.removeItemDecoration(decoration!!)
        }
        decoration = PlaylistItemDecoration(this, requireContext())
        binding.recyclerView.addItemDecoration(decoration!!)
        // 値を取得済みの場合は表示
        if (playlistItems != null && binding.recyclerView.adapter == null) {
            // A list that was already loaded or restored is shown at once, without waiting for the
            // load in onStart.
            binding.recyclerView.adapter = createAdapter(playlistItems)
        }

        return binding.container
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves null when nothing has loaded yet, and restoring then leaves playlistItems null.
        outState.putParcelableArrayList("KEY_DATA", playlistItems)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Reloads each time the fragment becomes visible, paired with the clear in onStop.
        mPlayerRepository.loadRecommendations(loadCallback)
    }

    override fun onStop() {
        super.onStop()
        mPlayerRepository.clear()
    }

    /**
     * アダプター生成.
     *
     * @param data データ
     * @return アダプター
     */
    open fun createAdapter(data: ArrayList<PlayList>?): PlaylistAdapter {
        // data must not be null; both callers pass either a loaded response or a list that has
        // been checked as non-null.
        return PlaylistAdapter(requireContext(), data!!, this)
    }

    override fun onPlaylistClick(
        transitionView: View,
        playlistModel: PlayList?
    ) {
        // Requires an attached host, because listener is null after onDetach.
        listener!!.onItemClick(transitionView, playlistModel)
    }

    override fun onAddPlaylistClick() {
        // Requires a list to be loaded or restored first. For example, 99 playlists let the host
        // create one, while 100 show the limit dialog.
        if (playlistItems!!.size < 100) {
            // プレイリストを生成可能である場合は、リスナーへ通知する
            listener!!.onCreatePlaylist()
        } else if (childFragmentManager.findFragmentByTag("TAG_CREATE_OVER_LIMIT") == null) {
            // The tag check keeps repeated taps from stacking several limit dialogs.
            val message = getString(R.string.message_create_playlist_limit_over)
            val actionLabel = getString(R.string.label_ok)

            val args = Bundle().apply {
                putString("KEY_CONFIRM_MESSAGE", message)
                putString("KEY_ACTION_LABEL", actionLabel)
            }

            ConfirmDialogFragment().run {
                arguments = args
                show(this@AudioPlaylistFragment.childFragmentManager, "TAG_CREATE_OVER_LIMIT")
            }
        }
    }

    /**
     * エラー表示.
     *
     * @param error エラー
     */
    open fun showError(error: Throwable?) {
        // While detached there is no activity to show the error on, so the error is dropped.
        if (activity == null) {
            return
        }

        // The fallback lambda retries the same recommendations load.
        ErrorHandler.showErrorOrFallback(
            activity,
            error!!
        ) { mPlayerRepository.loadRecommendations(loadCallback) }
    }

    /**
     * 音源情報取得完了通知.
     */
    open fun onDataLoaded() {}

    companion object {
        /** デフォルト値.  */
        const val DEFAULT_VALUE = 0
    }
}
