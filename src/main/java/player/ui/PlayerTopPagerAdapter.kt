package player.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.player.AudioPlaylistFragment
import app.playlist2.FavoriteTracksFragment
import jp.co.zenvanex.skycompass.player.activity.top.PlayerTopActivity
import playlist.ui.FavoriteTracksFragment as AlbumTabFragment

/**
 * The three tabs of the player's top screen: albums, playlists and favourites, titled in that
 * order. The album tab is kept as the activity's albumPresenter for its reload button.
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
        1 -> AudioPlaylistFragment()
        else -> FavoriteTracksFragment()
    }
}
