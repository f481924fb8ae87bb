package jp.co.zenvanex.skycompass.home

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.databinding.ActivityBinding
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.getMediaUri
import jp.co.zenvanex.skycompass.ServiceLocator
import jp.co.zenvanex.skycompass.widget.AssetWebView
import jp.co.zenvanex.skycompass.widget.WebErrorViewClient
import kotlinx.coroutines.runBlocking
import notification.HomeNotificationInfo

class HomeNotificationsFragment : Fragment() {
    interface HomeNotificationsFragmentListener {
        fun onDismiss2()
    }

    /**
     * Assigned only when all three views are found in onCreateView; otherwise the method throws
     * first.
     */
    private lateinit var binding: ActivityBinding
    var listener: HomeNotificationsFragmentListener? = null

    private var url: String? = null

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // May stay null; the click handler uses a safe call, so dismissal then only marks the
        // notification read and closes it.
        listener = ServiceLocator.find(
            context, HomeNotificationsFragmentListener::class.java
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val viewRoot = inflater.inflate(R.layout.fragment_home_notifications, container, false)
        // ID of the view being looked up, reported if it is missing
        var missingId = R.id.button_disagree
        val button = ViewBindings.findChildViewById(viewRoot, R.id.button_disagree) as Button?
        if (button != null) {
            // Advanced before each lookup so the exception names the first view that is absent.
            missingId = R.id.title_text
            val titleText = ViewBindings.findChildViewById(viewRoot, R.id.title_text) as TextView?
            if (titleText != null) {
                missingId = R.id.web_view
                val webView = ViewBindings.findChildViewById(viewRoot, R.id.web_view) as AssetWebView?
                if (webView != null) {
                    binding = ActivityBinding(viewRoot as FrameLayout, button, titleText, webView)
                    binding.contentView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    binding.contentView.webViewClient = HomeNotificationsWebClient(requireContext())
                    binding.actionView.setOnClickListener {
                        // url holds the shown notice's id, not a page address. The flag
                        // is saved, and this notice closed, before onDismiss2 looks for the next
                        // unread one.
                        url?.let { runBlocking { writeReadTrueByIdSync(it) } }
                        parentFragmentManager.beginTransaction().remove(this).commit()
                        listener?.onDismiss2()
                    }
                    return binding.asFrameLayout()
                }
            }
        }
        val resourceName = viewRoot.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    inner class HomeNotificationsWebClient(context: Context): WebErrorViewClient(context) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Runs after each finished load, so the label tracks whatever page the web view last
            // loaded.
            binding.labelView.text = binding.contentView.title
            // クライアント内でtitleを取得
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.contentView.setBackgroundColor(Color.TRANSPARENT)
        val realm = MainApplication.requireInstance().realm
        // Picks the first cached record whose read flag is still false.
        val query = realm.query(HomeNotificationsCacheModel::class, "mReadFlg = $0", false)
        val model = query.first().find()
        url = model?.mHomeNotificationsId
        val allNotificationInfo = requireArguments().getParcelableArrayList<HomeNotificationInfo>("KEY_HOME_NOTIFICATION")
        // Throws if the arguments lack KEY_HOME_NOTIFICATION.
        val info = HomeNotificationsCacheModel.findFirstUnread(allNotificationInfo!!)
        // A page loads only when both an unread cached record and unread info exist; otherwise the
        // web view stays blank and transparent.
        if (url != null && info != null) {
            url = info.id
            binding.contentView.loadUrl(getMediaUri(info.url ?: "").toString())
        }
    }
}
