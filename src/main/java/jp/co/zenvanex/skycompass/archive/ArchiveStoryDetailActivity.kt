/*
 * Shows one archive story's detail and lets the user toggle it as a favourite. The story id read
 * from the launch intent drives an Api request whose result goes to ArchiveStoryDetailConsumer,
 * and errors go to ArchiveStoryErrorHandler. Taps on the favourite views call applyFavoriteState,
 * which shows a FavoriteDialog and posts a delayed FavoriteRequestRunnable. FavoriteToggleCallback
 * applies a request's outcome to favoriteState, the RESULT_IS_FAVORITE extra, the dialog and the
 * views. The request subscription lives in disposables until onDestroy.
 */
package jp.co.zenvanex.skycompass.archive

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBindings
import app.dialog.BasePopupDialogFragment
import app.dialog.FavoriteDialog
import databinding.StoryDetailBinding
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.EmptyResponse
import jp.co.zenvanex.skycompass.api.GetArchiveStoryDetailResponse
import jp.co.zenvanex.skycompass.widget.AssetImageView
import jp.co.zenvanex.skycompass.widget.TouchTransparentToolbar
import app.api.callbacks.FavoriteRequestService as StoryRepository
import app.location.ResultCallback
import app.livestream.epoxy.ActivityUtils.setupToolbar

class ArchiveStoryDetailActivity : AppCompatActivity(), BasePopupDialogFragment.PopupListener, View.OnClickListener {
    lateinit var binding: StoryDetailBinding
    val repository = StoryRepository()

    /**
     * This stays 0 (DEFAULT_FLAG) when the launching intent lacks KEY_STORY_DATA, and
     * loadStoryDetail requests with whatever value it holds.
     */
    var storyId: Int = DEFAULT_FLAG
    /**
     * It is null until set outside this file. The dialog path of applyFavoriteState returns while
     * it is null, and FavoriteToggleCallback unwraps it with !!.
     */
    var favoriteState: ArchiveCharacterDetail? = null

    private val disposables = CompositeDisposable()

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The result code is set up front with the launch intent as data, and the favourite extra
        // is later written into the activity's intent.
        setResult(RESULT_FIRST_USER, intent)
        val view = LayoutInflater.from(this).inflate(R.layout.activity_archive_story_detail, null, false)
        val favoriteOff = ViewBindings.findChildViewById<LinearLayout>(view, R.id.favoriteOff)
            ?: throw missingView(view, R.id.favoriteOff)
        val favoriteOn = ViewBindings.findChildViewById<LinearLayout>(view, R.id.favoriteOn)
            ?: throw missingView(view, R.id.favoriteOn)
        val headerImage = ViewBindings.findChildViewById<AssetImageView>(view, R.id.header_image)
            ?: throw missingView(view, R.id.header_image)
        val toolbar = ViewBindings.findChildViewById<TouchTransparentToolbar>(view, R.id.tool_bar)
            ?: throw missingView(view, R.id.tool_bar)
        binding = StoryDetailBinding(
            root = view as RelativeLayout,
            favoriteOff = favoriteOff,
            favoriteOn = favoriteOn,
            headerImage = headerImage,
            toolbar = toolbar
        )
        setContentView(binding.asRelativeLayout())

        // データ取るための必須ID
        storyId = intent.getIntExtra("KEY_STORY_DATA", storyId)
        setupToolbar(this)
        // Both favourite views start hidden before the detail request is made.
        binding.favoriteOn.visibility = View.GONE
        binding.favoriteOff.visibility = View.GONE
        loadStoryDetail()
    }

    private fun missingView(view: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    /**
     * The call takes storyId from the field at call time and parses the response with
     * ArchiveDetailResponseDeserializer. Its consumer and error handler both hold this activity,
     * and the subscription is tracked so onDestroy can dispose it.
     */
    fun loadStoryDetail() {
        val disposable = Api
            .call(
                Api.Caller<GetArchiveStoryDetailResponse> { service -> service.getArchiveStoryDetail(storyId) },
                GetArchiveStoryDetailResponse::class.java,
                ArchiveDetailResponseDeserializer<GetArchiveStoryDetailResponse>()
            )
            .subscribe(
                ArchiveStoryDetailConsumer(this),
                ArchiveStoryErrorHandler<Any>(this)
            )
        disposables.add(disposable)
    }

    /**
     * On success it commits the new state everywhere. On failure it closes the dialog, rewrites
     * the extra from the unchanged favoriteState, and hands ArchiveErrorHandler a
     * DeferredCallRunnable built from the same two flags.
     */
    class FavoriteToggleCallback(
        private val activity: ArchiveStoryDetailActivity,
        private val isFavorite: Boolean,
        private val resultIntent: Intent,
        private val favoriteDialog: FavoriteDialog,
        private val wasFavorite: Boolean
    ) :
        ResultCallback<EmptyResponse> {

        override fun onSuccess(data: EmptyResponse) {
            // This requires a non-null favoriteState, which the dialog path of applyFavoriteState
            // checks before the request is posted.
            activity.favoriteState!!.isFavorite = isFavorite
            // お気に入り状態を反映
            resultIntent.putExtra("RESULT_IS_FAVORITE", isFavorite)
            favoriteDialog.setFavorite(isFavorite)

            // The hidden view uses INVISIBLE rather than GONE, so it keeps its layout space.
            if (isFavorite) {
                activity.binding.favoriteOn.visibility = View.VISIBLE
                activity.binding.favoriteOff.visibility = View.INVISIBLE
            } else {
                activity.binding.favoriteOn.visibility = View.INVISIBLE
                activity.binding.favoriteOff.visibility = View.VISIBLE
            }
        }

        override fun onFailure(error: Throwable) {
            favoriteDialog.dismissAllowingStateLoss()

            // onSuccess never ran, so favoriteState still holds the state from before the tap. The
            // extra is rolled back, e.g. from true to false when adding a favourite failed.
            resultIntent.putExtra("RESULT_IS_FAVORITE", activity.favoriteState!!.isFavorite)
            // エラー
            ArchiveErrorHandler.showArchiveError(
                activity,
                error,
                DeferredCallRunnable(activity, isFavorite, wasFavorite, 0),
            )
        }
    }

    // ダイアログから呼ばれる
    override fun onButtonClick(buttonId: Int) {
    }

    /** ArchiveStoryDetailConsumer hands the two favourite views' taps here: each asks for the other state. */
    override fun onClick(view: View) {
        // wasFavorite is always true here, so every tap takes the dialog-and-request branch of
        // applyFavoriteState.
        applyFavoriteState(view.id == R.id.favoriteOff, true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun applyFavoriteState(isFavorite: Boolean, wasFavorite: Boolean) {
        // With no intent nothing changes. Otherwise the extra is written before either branch, so
        // on the request path it already holds the requested state while the request is pending.
        val intent = intent ?: return
        // お気に入り状態を反映
        intent.putExtra("RESULT_IS_FAVORITE", isFavorite)
        if (wasFavorite) {
            // Without a loaded favoriteState, no dialog is shown and no request is started.
            if (favoriteState == null) {
                return
            }
            // ダイアログを表示
            val dialog = FavoriteDialog.Launcher.showFromActivity(this)

            // Looper.myLooper()!! requires a looper on the calling thread. The request runs on
            // that looper 500 ms after the dialog is shown.
            Handler(Looper.myLooper()!!).postDelayed(
                FavoriteRequestRunnable(this, isFavorite, intent, dialog, wasFavorite), 500)
        } else {
            // This is the local-only path, with no dialog or request, and the null-safe call skips
            // the state update when nothing is loaded.
            favoriteState?.isFavorite = isFavorite
            if (isFavorite) {
                binding.favoriteOn.visibility = View.VISIBLE
                binding.favoriteOff.visibility = View.INVISIBLE
            } else {
                binding.favoriteOn.visibility = View.INVISIBLE
                binding.favoriteOff.visibility = View.VISIBLE
            }
            // お気に入り状態を反映
            intent.putExtra("RESULT_IS_FAVORITE", isFavorite)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes the pending detail subscription, so its consumer and error handler,
        // which hold this activity, are not called after destruction.
        disposables.clear()
    }
}
