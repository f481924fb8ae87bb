/*
 * Hosts the check-in main screen. onCreate inflates the layout and binds its views by hand. On
 * re-creation it shows CheckInMainFragment in the container at once. On a fresh start it instead
 * attaches FragmentTransitionListener to the shared-element enter transition; when that transition
 * ends, the listener posts a ReloadRunnable and detaches itself. The fragment reports choices
 * through the CheckInMainListener callbacks, each of which starts another activity, and every back
 * path hides the toolbar before leaving.
 */
package jp.co.zenvanex.skycompass.checkin.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.Transition
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.BaseActivity
import app.livestream.epoxy.replaceFragment
import app.databinding.CheckinWebBinding
import app.checkin.CheckInMainFragment
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.CustomFontTextView
import task.ReloadRunnable
import toolbar.ToolbarAlphaController

class CheckInActivity : BaseActivity(), CheckInMainFragment.CheckInMainListener {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Assigned only in onCreate, after every required view is found. showCollaborationFragment
     * reads it, so it must not run before onCreate has bound the views.
     */
    lateinit var binding: CheckinWebBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(this).inflate(R.layout.activity_check_in, null, false)
        // Binds the views by hand; missingId names the view that could not be found
        var missingId = R.id.container
        // Each lookup runs only after the previous one succeeded, and missingId is moved forward
        // before each one. On failure it therefore holds the first absent view; e.g. with
        // header_image missing, the chain stops there and the message names header_image.
        if ((ViewBindings.findChildViewById(view, R.id.container) as FrameLayout?) != null) {
            missingId = R.id.header_image
            val headerImage = ViewBindings.findChildViewById(view, R.id.header_image) as RelativeLayout?
            if (headerImage != null) {
                missingId = R.id.headerImageView
                val headerImageView = ViewBindings.findChildViewById(view, R.id.headerImageView) as ImageView?
                if (headerImageView != null) {
                    missingId = R.id.title
                    val title = ViewBindings.findChildViewById(view, R.id.title) as CustomFontTextView?
                    if (title != null) {
                        missingId = R.id.tool_bar
                        val toolbar = ViewBindings.findChildViewById(view, R.id.tool_bar) as Toolbar?
                        if (toolbar != null) {
                            val root = view as RelativeLayout
                            binding = CheckinWebBinding(root, headerImage, headerImageView, title, toolbar, 0)
                            setContentView(root)

                            // Saved state means re-creation, so the fragment is shown straight
                            // away. A fresh launch defers its work to the end of the enter
                            // transition instead.
                            if (savedInstanceState != null) {
                                showCollaborationFragment()
                            } else {
                                window.sharedElementEnterTransition.addListener(FragmentTransitionListener(this))
                            }
                            return
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; getResourceName turns missingId into the full
        // resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Posting to the main looper runs the reload on a later pass of the message loop, after this
     * callback returns. Removing the listener afterwards keeps a later run of the same transition
     * from posting it again.
     */
    class FragmentTransitionListener(private val activity: CheckInActivity) : Transition.TransitionListener {
        override fun onTransitionEnd(transition: Transition?) {
            Handler(Looper.getMainLooper()).post(ReloadRunnable(activity, 26))
            activity.window.sharedElementEnterTransition.removeListener(this)
        }

        override fun onTransitionResume(p0: Transition?) {}
        override fun onTransitionPause(p0: Transition?) {}
        override fun onTransitionCancel(p0: Transition?) {}
        override fun onTransitionStart(p0: Transition?) {}
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.action_history, menu)
        return true
    }

    /**
     * Home goes through onBackPressed so the toolbar is hidden just as on a back key press. The
     * superclass still receives every item, whether handled here or not.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.action_history -> startActivity(Intent(this, CheckInSnapHistoryActivity::class.java))
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        findViewById<View>(R.id.tool_bar).visibility = View.GONE
        super.onBackPressed()
    }

    override fun onEventCheckIn() {
        startActivity(Intent(this, EventCheckInListActivity::class.java))
    }

    /**
     * Opens the same list as onEventCheckIn; only the KEY_IS_COLLABORATION extra, set to true,
     * tells the two apart.
     */
    override fun onCollaborationCheckIn() {
        val intent = Intent(this, EventCheckInListActivity::class.java)
        intent.putExtra("KEY_IS_COLLABORATION", true)
        startActivity(intent)
    }

    override fun onNoticeCheckIn() {
        val noticeIntent = Intent(this, CheckInNoticeWebViewActivity::class.java)
        // A relative asset path; the notice activity resolves it with UrlBuilder.buildWebViewUri
        // before loading it.
        noticeIntent.putExtra("url", "assets/views/attention.html")
        startActivity(noticeIntent)
    }

    /**
     * Sets up the toolbar and makes it fully transparent. It then puts a new CheckInMainFragment
     * in the container carrying the launching intent's has_collaboration flag, which is false when
     * the extra is absent. Each call replaces whatever fragment the container held.
     */
    fun showCollaborationFragment() {
        ActivityUtils.setupToolbar(this)
        val toolbar = binding.contentGroup as Toolbar
        ToolbarAlphaController(toolbar).setAlpha(0f)

        val hasCollaboration = intent.getBooleanExtra("has_collaboration", false)

        val args = Bundle().apply {
            putBoolean("has_collaboration", hasCollaboration)
        }
        val eventMainFragment = CheckInMainFragment().apply {
            arguments = args
        }

        replaceFragment(R.id.container, this, eventMainFragment)
    }
}
