/*
 * Displays one ArchiveItem3 received in the "KEY_GALLERY_DATA" extra. Video items load contentUrl
 * into a configured WebView with separate video and non-video views; other items show the large
 * image. The favorite flag is written into the activity's own intent, and that intent is the
 * result set in onCreate, so the gallery reads the flag back through "RESULT_IS_FAVORITE". Pause,
 * resume, save, restore and destroy are each forwarded to the WebView.
 */
package jp.co.zenvanex.skycompass.archive

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.webkit.WebSettings
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.api.callbacks.ArchiveGalleryServiceImpl
import app.click.ActionClickListener
import app.click.ClickDispatcher2 as ClickDispatcher
import app.livestream.epoxy.ActivityUtils
import app.dialog.BasePopupDialogFragment
import app.dialog.FavoriteDialog
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.zenvanex.skycompass.R
import app.databinding.ActivityArchiveGalleryDetailBinding
import tasks.TaskRunnable
import web.WebChromeClientImpl
import web.WebViewClientImpl
import webchrome.FullscreenCallback

class ArchiveGalleryDetailActivity : AppCompatActivity(), BasePopupDialogFragment.PopupListener {
    var favoriteController: FavoriteDialog? = null
    private var webChromeClient: WebChromeClientImpl? = null
    lateinit var binding: ActivityArchiveGalleryDetailBinding
    var galleryDetailData: ArchiveItem3? = null
    val repository = ArchiveGalleryServiceImpl()
    val disposables = CompositeDisposable()

    companion object {
        // @JvmField exposes this as a plain static field to Java callers.
        @JvmField
        val defaultPosition = 0
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The launching intent is set as result data with result code 1, so later putExtra calls
        // on the same intent object are what the caller receives.
        setResult(1, intent)
        binding = ActivityArchiveGalleryDetailBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        binding.favoriteButton.setOnClickListener(ActionClickListener(this, 2))
        binding.zoomButton.setOnClickListener(ClickDispatcher(this, 3))

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // getParcelableExtra returns null if the extra is missing, and the !! uses below would
        // then throw.
        galleryDetailData = intent.getParcelableExtra("KEY_GALLERY_DATA")
        ActivityUtils.setupToolbar(this)

        if (galleryDetailData!!.name != null) {
            title = galleryDetailData!!.name
        }
        // Video items hide the thumbnail and zoom button and play through the WebView instead.
        if (galleryDetailData!!.isVideo) {
            binding.thumbnail.visibility = View.INVISIBLE
            binding.zoomButton.visibility = View.INVISIBLE
            binding.webview.setBackgroundColor(Color.TRANSPARENT)
            binding.webview.setInitialScale(1)
            val settings: WebSettings = binding.webview.settings
            settings.javaScriptEnabled = true
            // Lets media start playing without a user tap.
            settings.mediaPlaybackRequiresUserGesture = false
            settings.useWideViewPort = true
            // A text zoom of 100 keeps the system font scale from resizing page text.
            settings.textZoom = 100
            settings.userAgentString = "Mozilla/5.0 (Linux; Android 4.4; Nexus 5 Build/_BuildID_) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36"
            binding.webview.webViewClient = WebViewClientImpl().apply { progressBar = binding.webviewProgress }
            webChromeClient = WebChromeClientImpl().apply {
                videoView = binding.videoView
                nonVideoView = binding.nonVideoView
                fullscreenListener = FullscreenCallback(this@ArchiveGalleryDetailActivity, 21)
            }
            binding.webview.webChromeClient = webChromeClient
            binding.webview.viewTreeObserver.addOnGlobalLayoutListener(ArchiveGalleryLayoutListener(this))
            if (bundle != null) {
                binding.webview.restoreState(bundle)
            }
            // A blank contentUrl still triggers a load, with an empty URL.
            if (galleryDetailData!!.contentUrl.isNotBlank()) {
                binding.webview.loadUrl(galleryDetailData!!.contentUrl)
            } else {
                binding.webview.loadUrl("")
            }
        } else {
            binding.thumbnail.setImagePath(galleryDetailData!!.images.largeUrl)
            // No page loads for images, so the web progress bar is hidden.
            binding.webviewProgress.visibility = View.GONE
        }
        // Runs for both branches; the !! throws if the thumbnail has no imageView.
        binding.thumbnail.imageView!!.errorImageAspectRatio = 1.0f

        // Also writes the starting flag into the result intent, so returning without any change
        // still reports a value.
        updateFavoriteButton(galleryDetailData!!.isFavorite)
        val titleView = findViewById<View>(R.id.title) as TextView
        titleView.text = galleryDetailData!!.name
        // The item adds its own views into the contents container.
        galleryDetailData!!.addContentViews(
                this, this.layoutInflater, binding.root.findViewById(R.id.contents)
        )
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy.
        binding.webview.destroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        binding.webview.onPause()
        disposables.clear()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        binding.webview.restoreState(savedInstanceState)
    }

    override fun onResume() {
        binding.webview.onResume()
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        binding.webview.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    fun finishWithResult() {
        favoriteController = FavoriteDialog.Launcher.showFromActivity(this)
        val intent = intent
        if (intent != null) {
            intent.putExtra(
                "RESULT_IS_FAVORITE", !galleryDetailData!!.isFavorite
            )

            // Looper.myLooper() is null on a thread without a looper, so the !! requires a call
            // from such a thread, such as the main thread.
            val looper = Looper.myLooper()!!
            // The result extra holds the opposite of the flag loaded at start, for example true
            // becomes false, and TaskRunnable with code 4 runs 500 ms later on this looper.
            Handler(looper).postDelayed(
                TaskRunnable(
                    4, this, intent
                ), 500
            )
        }
    }

    fun updateFavoriteButton(isFavorite: Boolean) {
        // Storing the flag in the result intent keeps the value the gallery reads in step with the
        // icon and background shown.
        intent.putExtra("RESULT_IS_FAVORITE", isFavorite)
        binding.iconFavorite.setImageResource(if (isFavorite) R.drawable.icon_favorite_on else R.drawable.icon_favorite_off)
        binding.favoriteButton.background = ContextCompat.getDrawable(this, if (isFavorite) R.drawable.selector_button_emphasized else R.drawable.selector_button_border)
    }

    override fun onButtonClick(userChange: Int) {}
}
