/*
 * Hosts the music top screen: a collapsing app bar with a header over a tabbed pager of albums,
 * playlists and favorites, and routes clicks from those fragments to detail, favorite,
 * playlist-add and edit screens. onCreate binds the views by hand and fails on the first missing
 * ID, then wires the pager, the tabs and an app-bar offset listener. That listener drives the
 * toolbar color, the toolbar fade and a parallax shift of iconView. Enter transitions are
 * postponed and resumed after a short delay, and an exit shared-element callback trims the mapping
 * once after recreation.
 */
package jp.co.zenvanex.skycompass.player.activity.top

import album.model.Album
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.Transition
import android.util.Pair
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.app.SharedElementCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.transition.b0_2
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import app.databinding.ScreenLayoutHolder
import app.dialog.ScreenSizes
import app.player.AudioPlaylistFragment
import app.player.ui2.ActionRunnable
import app.playlist.PlayList
import app.playlist2.FavoriteTracksFragment
import app.playqueue.PlayTrackQueue
import app.location.ActionBarInset
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import compat.ColorResolver
import toolbar.ToolbarAlphaController
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.player.activity.detail.AlbumDetailActivity
import jp.co.zenvanex.skycompass.player.activity.detail.PlaylistDetailActivity
import jp.co.zenvanex.skycompass.player.activity.favorite.FavoriteAlbumListActivity
import jp.co.zenvanex.skycompass.player.activity.favorite.FavoriteTrackListActivity
import jp.co.zenvanex.skycompass.player.activity.playlist.PlayListAddActivity
import jp.co.zenvanex.skycompass.player.activity.playlist.PlaylistEditActivity
import jp.co.zenvanex.skycompass.widget.CustomFontTextView
import listeners.ErrorListener
import listeners.SimpleTransitionListener
import app.livestream.epoxy.ActivityUtils
import track.Track
import ui.album.AlbumListFragment
import java.lang.ref.WeakReference
import player.ui.ActivityTaskRunnable
import player.ui.BaseActivity
import player.ui.PlayerTopPagerAdapter
import player.ui.StopPlaybackActivity

open class PlayerTopActivity : StopPlaybackActivity(), AlbumListFragment.AlbumClickListener, AudioPlaylistFragment.Listener, FavoriteTracksFragment.FavoriteTracksListener, ErrorListener, AppBarLayout.OnOffsetChangedListener {

    // Set when the activity is recreated; the next shared-element mapping keeps only the system bars
    var sharedElementPending = false
    /**
     * Set when a reload is tapped; while true, further reload taps only reach super.
     */
    var reloading = false
    /**
     * Lets onError schedule at most one report; onPause clears it so a later session can report
     * again.
     */
    var errorShown: Boolean = false

    /**
     * Maps the app bar's collapsed distance to a toolbar color and a fade ratio in
     * onOffsetChanged.
     */
    lateinit var colorHelper: ActionBarInset
    lateinit var headerFader: ToolbarAlphaController
    lateinit var binding: ScreenLayoutHolder

    /**
     * Kept from onCreateOptionsMenu so the reload handler can swap its icon; null until the menu
     * is created.
     */
    var reloadItem: MenuItem? = null
    var albumPresenter: AlbumListFragment? = null

    /**
     * Titles are in pager order: albums, playlists, favorites.
     */
    fun createPagerAdapter(): PlayerTopPagerAdapter {
        val titles = listOf(getString(R.string.label_albums), getString(R.string.label_playlists), getString(R.string.label_favorites)).toTypedArray()
        return PlayerTopPagerAdapter(this, supportFragmentManager, titles)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated without a parent; the root is cast to CoordinatorLayout below, so the layout's
        // root must be one.
        val rootView = LayoutInflater.from(this).inflate(R.layout.activity_player_top, null, false)
        // missingId always holds the ID being looked up, so a null lookup falls through to the
        // exception naming that ID; each successful lookup advances it to the next view.
        var missingId = R.id.app_bar
        val appBar: AppBarLayout? = ViewBindings.findChildViewById(rootView, R.id.app_bar)
        if (appBar != null) {
            missingId = R.id.collapsing
            val collapsing: CollapsingToolbarLayout? = ViewBindings.findChildViewById(rootView, R.id.collapsing)
            if (collapsing != null) {
                val coordinator = rootView as CoordinatorLayout
                missingId = R.id.header_image
                val headerImage: ImageView? = ViewBindings.findChildViewById(rootView, R.id.header_image)
                if (headerImage != null) {
                    missingId = R.id.mini_player_container
                    val miniPlayerContainer: FrameLayout? = ViewBindings.findChildViewById(rootView, R.id.mini_player_container)
                    if (miniPlayerContainer != null) {
                        missingId = R.id.tab_container
                        val tabContainer: RelativeLayout? = ViewBindings.findChildViewById(rootView, R.id.tab_container)
                        if (tabContainer != null) {
                            missingId = R.id.tabs
                            val tabs: TabLayout? = ViewBindings.findChildViewById(rootView, R.id.tabs)
                            if (tabs != null) {
                                missingId = R.id.title
                                val titleView: CustomFontTextView? = ViewBindings.findChildViewById(rootView, R.id.title)
                                if (titleView != null) {
                                    missingId = R.id.tool_bar
                                    val toolbar: Toolbar? = ViewBindings.findChildViewById(rootView, R.id.tool_bar)
                                    if (toolbar != null) {
                                        missingId = R.id.viewpager
                                        val viewPager: ViewPager? = ViewBindings.findChildViewById(rootView, R.id.viewpager)
                                        if (viewPager != null) {
                                            // The coordinator fills two constructor slots, as root
                                            // and again as a child view.
                                            binding = ScreenLayoutHolder(coordinator, appBar, collapsing, coordinator, headerImage,
                                                    miniPlayerContainer, tabContainer, tabs, titleView, toolbar, viewPager)
                                            setContentView(coordinator)
                                            ActivityUtils.setupToolbar(this)

                                            // The toolbar starts fully transparent;
                                            // onOffsetChanged raises its alpha as the bar
                                            // collapses.
                                            headerFader = ToolbarAlphaController(binding.toolbar)
                                            headerFader.setAlpha(0f)
                                            val context = WeakReference<Context>(this).get()
                                            // The app bar is half the screen width tall, e.g. 540
                                            // px on a 1080 px wide screen; 0 if no size is
                                            // available.
                                            val size = if (context != null) ScreenSizes.getScreenSize(context) else null
                                            (binding.appBar as AppBarLayout).layoutParams.height = if (size != null) size.width / 2 else 0
                                            // The collapsing layout's own title drawing is turned
                                            // off, though the title text is still set.
                                            findViewById<CollapsingToolbarLayout>(R.id.collapsing).run {
                                                isTitleEnabled = false
                                                title = getString(R.string.label_music)
                                            }

                                            // From here the binding fields are cast to their real
                                            // view types: appBar to AppBarLayout, subtitleView to
                                            // ViewPager and recyclerView to TabLayout. Registering
                                            // this activity routes app-bar offsets to
                                            // onOffsetChanged.
                                            colorHelper = ActionBarInset(this)
                                            (binding.appBar as AppBarLayout).addOnOffsetChangedListener(this)

                                            (binding.subtitleView as ViewPager).adapter = createPagerAdapter()
                                            (binding.recyclerView as TabLayout).setupWithViewPager(binding.subtitleView as ViewPager)
                                            b0_2.B1(binding.recyclerView as TabLayout, (application as MainApplication).typeface)

                                            // iconView takes the full display width and half of it
                                            // as height, e.g. 1080 × 540, the same ratio as the
                                            // app bar.
                                            binding.iconView.layoutParams.width = resources.displayMetrics.widthPixels
                                            binding.iconView.layoutParams.height = binding.iconView.layoutParams.width / 2

                                            // On first launch labelView stays invisible until the
                                            // shared-element enter transition ends. The listener
                                            // then removes itself so it acts once. On restore the
                                            // view keeps its inflated visibility.
                                            if (savedInstanceState == null) {
                                                binding.labelView.visibility = View.INVISIBLE
                                                @Suppress("DEPRECATION")
                                                val listener = object : SimpleTransitionListener() {
                                                    override fun onTransitionEnd(transition: Transition) {
                                                        window.sharedElementEnterTransition.removeListener(this)
                                                        binding.labelView.visibility = View.VISIBLE
                                                    }
                                                }
                                                @Suppress("DEPRECATION")
                                                window.sharedElementEnterTransition.addListener(listener)
                                            }

                                            // The enter transition is postponed and then resumed
                                            // after 100 ms on the main thread, whatever the
                                            // content's state, so it cannot stay postponed.
                                            ActivityCompat.postponeEnterTransition(this)
                                            Handler(Looper.getMainLooper()).postDelayed(this::startPostponedEnterTransition, 100)
                                            // A restored instance sets the flag read by the exit
                                            // callback below.
                                            if (savedInstanceState != null) {
                                                sharedElementPending = true
                                            }
                                            // On the first exit mapping after recreation, drops
                                            // every listed name except the status and navigation
                                            // bar backgrounds, then clears the flag so later exits
                                            // map all elements.
                                            ActivityCompat.setExitSharedElementCallback(this, object : SharedElementCallback() {
                                                override fun onMapSharedElements(names: MutableList<String>?, sharedElements: MutableMap<String, View>?) {
                                                    if (sharedElementPending) {
                                                        for (name in names!!) {
                                                            if (name != "android:navigation:background" && name != "android:status:background")
                                                                sharedElements!!.remove(name)
                                                        }
                                                        sharedElementPending = false
                                                    }
                                                }
                                            })
                                            // Success returns here; reaching the code after the
                                            // nested checks means a lookup returned null.
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves the first missing ID to its resource name for the exception message.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Inflates the reload action and keeps its item for onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.action_reload_white, menu)
        reloadItem = menu!!.findItem(R.id.action_reload)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * i is the app bar's vertical offset: 0 when expanded and negative as it collapses, so -i is
     * the collapsed distance. Example: at i = -200 the toolbar gets colorForScroll(200), the fade
     * gets toRatio(200f), and iconView moves up 100 px, half the scroll, so it lags behind the
     * bar.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, i: Int) {
        binding.toolbar.setBackgroundColor(colorHelper.colorForScroll(-i))
        headerFader.setAlpha(colorHelper.toRatio((-i).toFloat()))
        binding.iconView.translationY = (i / 2).toFloat()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // A tap while not reloading refetches albums through albumPresenter's repository, passing
        // true. It also dims the icon to alpha 127 of 255, about half, and posts
        // ActivityTaskRunnable with code 0 and the dimmed drawable after 10 s.
        if (item.itemId == R.id.action_reload && !reloading) {
            albumPresenter?.run {
                mPlayerRepository.fetchAlbums(responseCallback, true)
            }
            reloading = true
            val drawable = ColorResolver.getDrawable(this, R.drawable.icon_reload)
            drawable.alpha = 127
            reloadItem!!.icon = drawable
            Handler(Looper.getMainLooper()).postDelayed(ActivityTaskRunnable(0, this, drawable), 10000)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * After the base stop, hides the view held in binding.recyclerView, which onCreate casts to
     * the TabLayout.
     */
    override fun stopService() {
        super.stopService()
        binding.recyclerView.visibility = View.GONE
    }

    override fun onPlayTracks(tracks: ArrayList<Track>, track: Track?) {
        // Wraps the list in a PlayTrackQueue and starts from track; a null track throws here.
        BaseActivity.playerController().setPlayList(PlayTrackQueue(tracks), track!!)
    }

    override fun onPause() {
        super.onPause()
        errorShown = false
    }

    /**
     * Synchronized on the activity, so concurrent errors check and set errorShown as one step.
     * Only the first schedules ActionRunnable with code 1 after 500 ms on the calling thread's
     * looper, which must exist.
     */
    @Synchronized
    override fun onError(e: Throwable) {
        if (!errorShown) {
            errorShown = true
            Handler(Looper.myLooper()!!).postDelayed(ActionRunnable(1, this, e), 500)
        }
    }

    override fun onAlbumClick(view: View, album: Album) {
        // The album goes under KEY_PLAYLIST, and the thumbnail inside the clicked item drives the
        // shared transition.
        startActivity(Intent(this, AlbumDetailActivity::class.java).putExtra("KEY_PLAYLIST", album), AlbumDetailActivity.createTransitionOptions(this, view.findViewById(R.id.thumbnail)).toBundle())
    }

    override fun onItemClick(view: View, playlist: PlayList?) {
        val intent = Intent(this, PlaylistDetailActivity::class.java).putExtra("KEY_PLAYLIST", playlist)

        val sharedElements = ArrayList<Pair<View, String>>()
        // The system bar backgrounds are shared when present; these are the two names the exit
        // callback keeps after recreation.
        findViewById<View>(android.R.id.statusBarBackground)?.run { sharedElements.add(Pair.create(this, "android:status:background")) }
        findViewById<View>(android.R.id.navigationBarBackground)?.run { sharedElements.add(Pair.create(this, "android:navigation:background")) }

        // A visible single thumbnail is shared alone. Otherwise all four grid tiles are shared,
        // each under its own transition name, which the detail screen's views must carry to be
        // matched.
        if (view.findViewById<View>(R.id.single_thumbnail).visibility == View.VISIBLE) {
            sharedElements.add(Pair.create<View, String>(view.findViewById(R.id.single_thumbnail), getString(R.string.transition_thumbnail)))
        } else {
            sharedElements.add(Pair.create<View, String>(view.findViewById(R.id.thumbnail1), getString(R.string.transition_thumbnail_1)))
            sharedElements.add(Pair.create<View, String>(view.findViewById(R.id.thumbnail2), getString(R.string.transition_thumbnail_2)))
            sharedElements.add(Pair.create<View, String>(view.findViewById(R.id.thumbnail3), getString(R.string.transition_thumbnail_3)))
            sharedElements.add(Pair.create<View, String>(view.findViewById(R.id.thumbnail4), getString(R.string.transition_thumbnail_4)))
        }

        val options = ActivityOptions.makeSceneTransitionAnimation(this, *sharedElements.toTypedArray())
        startActivity(intent, options.toBundle())
    }

    override fun onTrackRemove(track: Track) {
        // Opens the track's album via albumSource(), with no shared view passed to the transition
        // options.
        startActivity(AlbumDetailActivity.createIntent(this, track.albumSource()), AlbumDetailActivity.createTransitionOptions(this, null).toBundle())
    }

    override fun onTrackFavorite(track: Track) {
        @Suppress("UNCHECKED_CAST")
        startActivity(Intent(this, PlayListAddActivity::class.java)
                .putParcelableArrayListExtra("KEY_PLAYLIST", ArrayList(listOf(track) as Collection<Track>)))
    }

    override fun onCreatePlaylist() {
        startActivity(Intent(this, PlaylistEditActivity::class.java))
    }

    override fun onPlaylistStop() {
        // Opens the favorite album list; onPlaylistStart below opens the favorite track list.
        startActivity(Intent(this, FavoriteAlbumListActivity::class.java))
    }

    override fun onPlaylistStart() {
        startActivity(Intent(this, FavoriteTrackListActivity::class.java))
    }
}
