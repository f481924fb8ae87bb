/*
 * Applies the anniversary API response to the activity: the first non-null body fills the header
 * texts and action bar title, installs the pager and tabs, may start the movie and refreshes the
 * layout. Once an entity is held, later responses only replace activity.entity when the body
 * differs and touch no views.
 */
package app.anniversary.ui

import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.PreferenceMigrator
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.anniversary.AnniversaryActivity
import jp.co.zenvanex.skycompass.anniversary.AnniversaryItemModel
import jp.co.zenvanex.skycompass.api.ApiResponse

class EventResponseConsumer<T : Any>(private val activity: AnniversaryActivity) : Consumer<T> {

    override fun accept(o: T) {
        val response: ApiResponse<*> = o as ApiResponse<*>
        // Later deliveries return here, so the pager and header keep showing the first model even
        // after entity is swapped.
        if (activity.entity != null) {
            if (response.body != activity.entity) {
                activity.entity = response.body as AnniversaryItemModel?
            }
            return
        }
        activity.entity = response.body as AnniversaryItemModel?

        if (activity.entity != null) {
            activity.binding.apply {
                subtitleView.text = activity.entity!!.period
                titleView.text = activity.entity!!.description
            }
            activity.supportActionBar?.title = activity.entity!!.title
        }

        val titles = arrayOf(activity.getString(R.string.event), activity.getString(R.string.illustration))

        // The pager adapter is set only when the body is non-null.
        activity.entity?.let {
            activity.binding.viewPager.adapter = AnniversaryPagerAdapter(activity.supportFragmentManager, it, titles)
        }
        activity.binding.tabLayout.setupWithViewPager(activity.binding.viewPager)

        val anniversaryId: Int = activity.anniversaryId
        val preferenceMigrator: PreferenceMigrator = ActivityUtils.getMainApplication(activity).applicationData
        // The movie starts only when user settings mark this anniversary pending and the model has
        // a non-empty movieUrl; a null entity counts as having no URL.
        if (preferenceMigrator.userSettings.isAnniversaryPending(anniversaryId) && (activity.entity?.movieUrl?.isNotEmpty() == true)) {
            AnniversaryActivity.startMovie(activity)
        }

        activity.updateLayout()
    }
}
