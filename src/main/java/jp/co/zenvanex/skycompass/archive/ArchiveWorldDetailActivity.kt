/*
 * Shows the detail screen for one archive world, taken from an ArchiveEpisode in the launching
 * intent, and lets the user toggle its favorite state. onCreate builds the binding, fills the
 * header and contents, and applies the stored favorite state through setFavorite without a
 * request. A delayed toggle shows a FavoriteDialog and posts ArchiveWorldFavoriteRunnable after
 * 500 ms. FavoriteResultCallback then either commits the state to worldData or restores the result
 * extra. The "RESULT_IS_FAVORITE" extra on the activity's own intent carries the state back to the
 * caller.
 */
package jp.co.zenvanex.skycompass.archive

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBindings
import app.api.callbacks.FavoriteMarkService as ApiCallHelper
import app.location.ResultCallback
import app.click.ClickDispatcher2
import app.click.DispatchClickListener
import app.databinding.ListFragmentBinding
import app.dialog.BasePopupDialogFragment
import app.dialog.FavoriteDialog
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.EmptyResponse
import jp.co.zenvanex.skycompass.widget.AssetImageView
import jp.co.zenvanex.skycompass.widget.TouchTransparentToolbar
import app.livestream.epoxy.ActivityUtils

class ArchiveWorldDetailActivity : AppCompatActivity(), BasePopupDialogFragment.PopupListener {

    lateinit var binding: ListFragmentBinding
    val subscriptions = ApiCallHelper()
    var worldData: ArchiveEpisode? = null

    /**
     * Receives the outcome of a favorite request; isFavorite is the requested state, and flag is
     * only passed on to ArchiveDispatchRunnable on failure.
     */
    class FavoriteResultCallback(
        private val activity: ArchiveWorldDetailActivity,
        private val isFavorite: Boolean,
        private val intent: Intent,
        private val favoriteDialog: FavoriteDialog,
        private val flag: Boolean,
    ) : ResultCallback<Any> {
        override fun onSuccess(data: Any) {
            val w: EmptyResponse = data as EmptyResponse
            // worldData must be non-null here; the delayed path in setFavorite returns before
            // posting anything when it is null.
            activity.worldData!!.isFavorite = isFavorite
            intent.putExtra("RESULT_IS_FAVORITE", isFavorite)
            favoriteDialog.setFavorite(isFavorite)

            // Same visibility rule as the immediate path in setFavorite: firstView is shown for a
            // favorite and rootView otherwise.
            if (isFavorite) {
                (activity.binding.firstView as View).visibility = View.VISIBLE
                activity.binding.rootView.visibility = View.INVISIBLE
            } else {
                (activity.binding.firstView as View).visibility = View.INVISIBLE
                activity.binding.rootView.visibility = View.VISIBLE
            }
        }

        override fun onFailure(error: Throwable) {
            favoriteDialog.dismissAllowingStateLoss()
            // The extra was set to the requested state before the request started, so writing
            // worldData's unchanged value restores what the caller receives.
            val currentFavState = activity.worldData!!.isFavorite
            intent.putExtra("RESULT_IS_FAVORITE", currentFavState)
            // The error display gets an ArchiveDispatchRunnable with the same requested state and
            // flag, and mode 1.
            ArchiveErrorHandler.showArchiveError(
                activity, error,
                ArchiveDispatchRunnable(activity, isFavorite, flag, 1)
            )
        }
    }   /* class FavoriteResultCallback */

    /**
     * With onDelay false the state is applied locally at once. With onDelay true a dialog is shown
     * and a runnable is posted after 500 ms, and the views are not touched here.
     */
    fun setFavorite(isFavorite: Boolean, onDelay: Boolean) {
        val self = this
        val intent = self.intent ?: return
        var favoriteDialog: FavoriteDialog? = null
        if (onDelay) {
            if (worldData == null) return
            favoriteDialog = FavoriteDialog.Launcher.showFromActivity(self)
            intent.putExtra("RESULT_IS_FAVORITE", isFavorite)
            // Looper.myLooper() is null on a thread without a looper, so this path must run on
            // one, such as the main thread, or the !! throws.
            val handler = Handler(Looper.myLooper()!!)
            handler.postDelayed(
                ArchiveWorldFavoriteRunnable(self, isFavorite, intent, favoriteDialog, onDelay),
                500L
            )
        } else {
            // Because of the safe call, the views and the extra still update when worldData is
            // null.
            self.worldData?.isFavorite = isFavorite
            if (isFavorite) {
                (binding.firstView as View).visibility = View.VISIBLE
                binding.rootView.visibility = View.INVISIBLE
            } else {
                (binding.firstView as View).visibility = View.INVISIBLE
                binding.rootView.visibility = View.VISIBLE
            }
            intent.putExtra("RESULT_IS_FAVORITE", isFavorite)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result is set before any change, so the caller gets RESULT_FIRST_USER with this
        // intent even when the user leaves without toggling.
        setResult(Activity.RESULT_FIRST_USER, intent)
        val inflater = LayoutInflater.from(this)
        val rootView = inflater.inflate(R.layout.activity_archive_world_detail, null, false)

        // Look up every required child view; the first one missing is reported below
        var missingId = R.id.favoriteOff
        val favoriteOff = ViewBindings.findChildViewById(rootView, R.id.favoriteOff) as LinearLayout?
        if (favoriteOff != null) {
            missingId = R.id.favoriteOn
            val favoriteOn = ViewBindings.findChildViewById(rootView, R.id.favoriteOn) as LinearLayout?
            if (favoriteOn != null) {
                missingId = R.id.header_image
                val headerImage = ViewBindings.findChildViewById(rootView, R.id.header_image) as AssetImageView?
                if (headerImage != null) {
                    missingId = R.id.tool_bar
                    val toolbar = ViewBindings.findChildViewById(rootView, R.id.tool_bar) as TouchTransparentToolbar?
                    if (toolbar != null) {
                        val rootLayout = rootView as LinearLayout
                        binding = ListFragmentBinding(rootLayout, favoriteOff, favoriteOn, headerImage, toolbar, 0)
                        setContentView(rootLayout)

                        // The intent is read only when worldData is not already set; a missing
                        // "KEY_WORLD_DATA" extra makes the following !! throw.
                        if (worldData == null) {
                            worldData = intent.getParcelableExtra("KEY_WORLD_DATA")
                        }
                        ActivityUtils.setupToolbar(this)
                        setTitle(worldData!!.name)

                        (binding.secondView as AssetImageView).imagePath = worldData!!.images.smallUrl
                        (binding.secondView as AssetImageView).errorImageAspectRatio = 2.2857144f

                        // Passing false applies the stored state to the views and the extra
                        // without a dialog or a request.
                        setFavorite(worldData!!.isFavorite, false)
                        (binding.firstView as LinearLayout).setOnClickListener(
                            ClickDispatcher2(this, 6)
                        )
                        (binding.rootView as LinearLayout).setOnClickListener(
                            DispatchClickListener(this, 5)
                        )

                        worldData!!.addContentViews(
                            this, layoutInflater,
                            (binding.rootGroup as LinearLayout).findViewById<ViewGroup>(R.id.contents)
                        )
                        return
                    }
                }
            }
        }
        // Reached only when a lookup failed; missingId holds the first absent view's ID, so the
        // message names its resource.
        throw NullPointerException(
            "Missing required view with ID: ".plus(rootView.resources.getResourceName(missingId))
        )
    }   /* fun onCreate */
    // END FUN onCreate

    override fun onButtonClick(buttonId: Int) {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Home calls onBackPressed but still returns the superclass result.
        return super.onOptionsItemSelected(item)
    }   // END FUN onOptionsItemSelected

}   // END CLASS ArchiveWorldDetailActivity
