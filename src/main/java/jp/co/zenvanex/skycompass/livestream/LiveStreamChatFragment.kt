/*
 * Shows the live stream chat list from the activity-scoped view model through a
 * ChatListController, and scrolls to new chats when appropriate. Chat and stamp visibility flags
 * are loaded from the settings store once. After that, every change is saved back and shown
 * through the list, the status text and the toggle icons.
 */
package jp.co.zenvanex.skycompass.livestream

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import app.livestream.epoxy.ActivityUtils
import androidx.databinding.DataBindingUtil
import app.databinding.LiveStreamBaseBinding
import jp.co.zenvanex.skycompass.R

internal class LiveStreamChatFragment : Fragment() {

    companion object {
        private const val DEFAULT_POSITION = 0
    }

    private lateinit var binding: LiveStreamBaseBinding
    /**
     * The view model is scoped to the activity, so other fragments of the same activity see the
     * same chat list, flags and scroll request.
     */
    private val viewModel by activityViewModels<LiveStreamViewModel2>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated without a parent; the view lifecycle owner lets bound LiveData
        // expressions update it.
        binding = DataBindingUtil.inflate<LiveStreamBaseBinding>(LayoutInflater.from(context), R.layout.fragment_live_stream_chat, null, false).apply {
            lifecycleOwner = viewLifecycleOwner
            setModel(viewModel)
        }

        val controller = ChatListController()

        val recyclerView = binding.recyclerView
        controller.adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                // チャットが新しく追加された際に、
                // チャット欄がスクロールされていなければ、
                // 一番最新のチャットにスクロールさせる
                if (viewModel.shouldScrollToLatest || !recyclerView.canScrollVertically(1)) {
                    // Targets the last inserted row: inserting 3 rows at position 10 scrolls to
                    // 12.
                    recyclerView.scrollToPosition(positionStart + itemCount - 1)
                    // Cleared so the forced jump happens once; later inserts only follow when the
                    // list is at the bottom.
                    viewModel.shouldScrollToLatest = false
                }
            }
        })
        recyclerView.setController(controller)

        if (activity != null) {
            val settings = ActivityUtils.getMainApplication(requireActivity()).applicationData.settings
            // Both flags default to true when nothing is stored yet.
            viewModel.isChatVisible.value =
                    settings.store.getBoolean("live_stream_chat_visibility", true)
            viewModel.isStampVisible.value =
                    settings.store.getBoolean("live_stream_stamp_visibility", true)
        }

        viewModel.chatList.observe(viewLifecycleOwner) {
            controller.setData(it)
        }

        // チャット表示ON/OFFを
        // 共通フラグとして保持する
        viewModel.isChatVisible.observe(viewLifecycleOwner) { chatVisible ->
            if (activity != null) {
                val settings = ActivityUtils.getMainApplication(requireActivity()).applicationData.settings
                // The observer also fires with the value just loaded, so that value is written
                // back at once.
                settings.store.putBoolean2("live_stream_chat_visibility", chatVisible)

                binding.recyclerView.visibility = if (chatVisible) View.VISIBLE else View.GONE
                // The status text takes the list's place while chat is hidden.
                binding.statusText.visibility = if (chatVisible) View.GONE else View.VISIBLE
                binding.primaryImage.setImageResource(
                        if (chatVisible) R.drawable.icon_comment_on else R.drawable.icon_comment_off
                )
            }
        }

        viewModel.isStampVisible.observe(viewLifecycleOwner) { stampVisible ->
            if (activity != null) {
                val settings = ActivityUtils.getMainApplication(requireActivity()).applicationData.settings
                settings.store.putBoolean2("live_stream_stamp_visibility", stampVisible)

                binding.secondaryImage.setImageResource(
                        if (stampVisible) R.drawable.icon_stamp_on else R.drawable.icon_stamp_off
                )
            }
        }

        return binding.root
    }
}
