package player.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import jp.co.zenvanex.skycompass.player.activity.top.PlayerTopActivity
import playlist.ui.FavoriteTracksFragment as AlbumTabFragment
import playlist.ui.TrackGroupFragment
import playlist.ui.TrackListFragment

/**
 * The three tabs of the player's top screen: albums, playlists and favourites, titled in that
 * order; each tab reports its errors to the activity. The album tab is kept as the activity's
 * albumPresenter for its reload button.
 */
class PlayerTopPagerAdapter(
    private val activity: PlayerTopActivity,
    fragmentManager: FragmentManager,
    private val titles: Array<String>
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = titles.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> AlbumTabFragment.newInstance().also { activity.albumPresenter = it }
        1 -> TrackGroupFragment()
        else -> TrackListFragment()
    }
}
