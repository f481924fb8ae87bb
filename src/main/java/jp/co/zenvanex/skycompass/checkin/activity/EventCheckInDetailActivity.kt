/*
 * Shows the check-in detail screen for a single event. createIntent packs the event and its flags,
 * onCreate reads them back, binds the container and toolbar, and places an AssetPackLoader
 * fragment carrying the event into the container. The fragment calls back through the
 * EventRegistrar overrides to read the open and checked state, tint and fade the toolbar, and open
 * a camera screen. startCheckInCamera picks the collaboration or poster camera activity and passes
 * it the first poster's data. Back presses do nothing while any AssetPackLoader's state code fails
 * ResourceHelpers.shouldShowErrorEpoxyModel.
 */
package jp.co.zenvanex.skycompass.checkin.activity

import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import app.checkin.AssetPackLoader
import app.checkin.ResourceHelpers
import app.databinding.CharacterBinding
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.replaceFragment
import app.location.FullWidthSize
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.AssetCacheRepository
import jp.co.zenvanex.skycompass.checkin.entitity.event.Event
import toolbar.ToolbarAlphaController

class EventCheckInDetailActivity : AppCompatActivity(), AssetPackLoader.EventRegistrar {
	
	private lateinit var binding: CharacterBinding
	
	private lateinit var colorHelper: FullWidthSize
	
	/**
	 * These four fields are filled from the intent extras in onCreate and stay at their defaults
	 * when an extra is missing.
	 */
	private var event: Event? = null
	private var isTalkSpot = false
	private var isCollaboration = false
	private var tutorialImages: ArrayList<String>? = null
	
	/**
	 * isOpen and isChecked are copied from the event once in onCreate, so they stay false when no
	 * event was passed.
	 */
	private var isOpen = false
	override fun isEventOpen(): Boolean {
		return isOpen
	}
	
	private var isChecked = false
	override fun isEventChecked(): Boolean {
		return isChecked
	}
	
	/**
	 * This is assigned in onCreate before the fragment is added, so the fragment's toolbar
	 * callbacks find it already set.
	 */
	private lateinit var toolbarFader: ToolbarAlphaController
	
	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.action_reload_white, menu)
		return true
	}
	
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == android.R.id.home) {
			onBackPressed()
		}
		
		return super.onOptionsItemSelected(item)
	}
	
	override fun showFullProgress() {
		toolbarFader.alpha = 100.0f
	}
	
	/**
	 * The same color value drives both the background, through colorForScroll, and the fade,
	 * through toRatio, so the tint and the transparency change together.
	 */
	override fun updateToolbarColor(color: Int) {
		(binding.shadowView as Toolbar).setBackgroundColor(colorHelper.colorForScroll(color))
		toolbarFader.alpha = colorHelper.toRatio(color.toFloat())
	}
	
	override fun startCheckInCamera(event: Event, location: Location?, isTalkSpot: Boolean, isCollaboration: Boolean) {
		// The branch follows the isCollaboration argument, not the field. Both branches use only
		// the first poster; when posters is null or empty, the camera gets poster id 0, a null URL
		// and threshold 0f.
		val intent = if (isCollaboration) {
			val cachePoster = event.posters
			var posterUrl: Uri? = null
			var posterId = 0
			var posterThreshold = 0f
			if (cachePoster != null && cachePoster.isNotEmpty()) {
				posterUrl = AssetCacheRepository().getAssetUrl(cachePoster[0].posterImage)
				posterId = cachePoster[0].posterId
				posterThreshold = cachePoster[0].threshold
			}
			// The collaboration camera reads lowercase keys and is the only target given the
			// tutorial images, which come from this activity's field.
			Intent(this, CollaborationCheckInCameraActivity::class.java).also {
				it.putExtra("event_id", event.id)
				it.putExtra("event_name", event.name)
				it.putExtra("poster_id", posterId)
				it.putExtra("poster_url", posterUrl)
				it.putExtra("poster_threshold", posterThreshold)
				it.putExtra("location", location)
				it.putExtra("preview", event.preview)
				it.putExtra("hint", event.hint)
				it.putExtra("timeout", event.timeout)
				it.putStringArrayListExtra("tutorial_images", tutorialImages)
			}
		} else {
			val cachePoster = event.posters
			var posterUrl: Uri? = null
			var posterId = 0
			var posterThreshold = 0f
			if (cachePoster != null && cachePoster.isNotEmpty()) {
				posterUrl = AssetCacheRepository().getAssetUrl(cachePoster[0].posterImage)
				posterId = cachePoster[0].posterId
				posterThreshold = cachePoster[0].threshold
			}
			// The poster camera reads KEY_-prefixed keys and also gets the character id, the notes
			// and movie URLs, and the talk-spot flag.
			Intent(this, PosterCheckInCameraActivity::class.java).also {
				it.putExtra("KEY_EVENT_ID", event.id)
				it.putExtra("KEY_CHARACTER_ID", event.characterId)
				it.putExtra("KEY_EVENT_NAME", event.name)
				it.putExtra("KEY_POSTER_ID", posterId)
				it.putExtra("KEY_POSTER_URL", posterUrl)
				it.putExtra("KEY_POSTER_THRESHOLD", posterThreshold)
				it.putExtra("KEY_LOCATION", location)
				it.putExtra("KEY_NOTES_URL", event.notesUrl)
				it.putExtra("KEY_MOVIE_URL", event.movieUrl)
				it.putExtra("KEY_PREVIEW", event.preview)
				it.putExtra("KEY_HINT", event.hint)
				it.putExtra("KEY_TIMEOUT", event.timeout)
				it.putExtra("KEY_IS_TALK_SPOT", isTalkSpot)
			}
		}
		startActivity(intent)
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		
		val layoutId = R.layout.activity_container
		// The layout is inflated with no parent, and each required child is then looked up by
		// hand.
		val view = LayoutInflater.from(this).inflate(layoutId, null, false)
		
		val id = R.id.container
		val tmpView = ViewBindings.findChildViewById(view, id) as FrameLayout?
		if (tmpView == null) {
			throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
		}
		val id2 = R.id.tool_bar
		val toolbar = ViewBindings.findChildViewById(view, id2) as Toolbar?
		if (toolbar == null) {
			throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id2)}")
		}
		// The cast expects the layout's root to be a FrameLayout.
		binding = CharacterBinding(view as FrameLayout, toolbar, 0)
		
		setContentView(view)
		
		(application as MainApplication).applicationComponent
		ActivityUtils.setupToolbar(this)
		if (intent != null) {
			event = intent.getParcelableExtra("KEY_EVENT")
			isTalkSpot = intent.getBooleanExtra("KEY_IS_TALK_SPOT", false)
			isCollaboration = intent.getBooleanExtra("KEY_IS_COLLABORATION", false)
			tutorialImages = intent.getStringArrayListExtra("KEY_TUTORIAL_IMAGES")
			event?.also {
				isOpen = it.isOpen
				// A null isChecked on the event counts as not checked.
				isChecked = it.isChecked ?: false
			}
		}
		
		ActivityUtils.setupToolbar(this)
		colorHelper = FullWidthSize(this)
		(binding.shadowView as Toolbar).setBackgroundColor(colorHelper.transparentTitleColor)
		if (supportActionBar != null) {
			// The title is the event name, or the generic detail label when no event arrived.
			supportActionBar?.title = if (event != null) {
				event?.name
			} else {
				getString(R.string.label_event_detail)
			}
		}
		toolbarFader = ToolbarAlphaController(binding.shadowView as Toolbar)
		// The toolbar starts fully transparent until the fragment reports a color or progress.
		toolbarFader.alpha = 0.0f
		
		// The fragment is added only when an event was passed; without one the container stays
		// empty.
		event?.also {
			val args = Bundle()
			args.putParcelable("KEY_EVENTS", it)
			args.putBoolean("KEY_IS_TALK_SPOT", isTalkSpot)
			args.putBoolean("KEY_IS_COLLABORATION", isCollaboration)
			val fragment = AssetPackLoader()
			fragment.arguments = args
			replaceFragment(
				R.id.container,
				this,
				fragment
			)
		}
	}
	
	override fun onBackPressed() {
		for (fragment in supportFragmentManager.fragments) {
			// If any AssetPackLoader's state code fails shouldShowErrorEpoxyModel, the press is
			// dropped and the activity stays open.
			if (fragment is AssetPackLoader && !ResourceHelpers.shouldShowErrorEpoxyModel(fragment.state.code)) {
				return
			}
		}
		super.onBackPressed()
	}
	
	override fun onPointerCaptureChanged(hasCapture: Boolean) {
		super.onPointerCaptureChanged(hasCapture)
	}
	
	companion object {
		/**
		 * The keys written here must match the ones read in onCreate; a null event still opens the
		 * screen, but without the fragment.
		 */
		@JvmStatic
		fun createIntent(
			context: Context,
			event: Event?,
			isTalkSpot: Boolean,
			isCollaboration: Boolean,
			tutorialImages: ArrayList<String>?
		): Intent {
			return Intent(context, EventCheckInDetailActivity::class.java).apply {
				putExtra("KEY_EVENT", event)
				putExtra("KEY_IS_TALK_SPOT", isTalkSpot)
				putExtra("KEY_IS_COLLABORATION", isCollaboration)
				putStringArrayListExtra("KEY_TUTORIAL_IMAGES", tutorialImages)
			}
		}
	}
}
