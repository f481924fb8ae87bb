/*
 * Maps a tapped main-menu view to the activity it opens and fills the intent with extras from the
 * optional meta response. It then hands the intent to the main activity together with an image
 * view and a text view for the transition. The activity's back-key guard and hasResumed flag gate
 * each tap, and the listener sets that flag itself before launching.
 */
package app.livestream.epoxy

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import jp.co.zenvanex.skycompass.MainActivity
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.anniversary.AnniversaryActivity
import jp.co.zenvanex.skycompass.api.GetMetaResponse
import jp.co.zenvanex.skycompass.archive.ArchiveMainActivity
import jp.co.zenvanex.skycompass.checkin.activity.CheckInActivity
import jp.co.zenvanex.skycompass.festival.FesTopActivity
import jp.co.zenvanex.skycompass.home.FrameCropImage
import jp.co.zenvanex.skycompass.livestream.LiveStreamTopActivity
import jp.co.zenvanex.skycompass.player.activity.top.GuestUserPlayerTopActivity
import jp.co.zenvanex.skycompass.player.activity.top.PlayerTopActivity
import jp.co.zenvanex.skycompass.realevent.RealEventListActivity
import jp.co.zenvanex.skycompass.reservation.ReservationListActivity
import jp.co.zenvanex.skycompass.schedule.ScheduleActivity

/**
 * Starts the activity for the tapped menu item.
 */
class MenuClickListener(
    private val activity: MainActivity,
    private val imageView: FrameCropImage,
    private val textView: TextView,
    private val metaInfo: GetMetaResponse?
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Taps are dropped while the back-key guard is active or a launch is under way; setting
        // hasResumed right away makes a second quick tap return here.
        if (activity.backKeyGuard.isActive() || activity.hasResumed) return
        activity.hasResumed = true

        var transitionImage: ImageView = imageView
        val intent = when (v.id) {
            R.id.menu_schedule -> {
                Intent(activity.applicationContext, ScheduleActivity::class.java)
            }
            R.id.menu_music -> {
                // Music opens the full player top screen only for users with a game user ID;
                // everyone else gets the guest variant.
                if (MainApplication.instance.appDataModel.hasGameUserId()) {
                    Intent(activity, PlayerTopActivity::class.java)
                } else {
                    Intent(activity, GuestUserPlayerTopActivity::class.java)
                }
            }
            R.id.menu_live -> {
                // The extra is added only when metaInfo is non-null with the field set.
                Intent(activity.applicationContext, LiveStreamTopActivity::class.java).apply {
                    metaInfo?.liveStreamInfo?.let { info ->
                        putExtra("summary", info)
                    }
                }
            }
            R.id.menu_festival -> {
                Intent(activity.applicationContext, FesTopActivity::class.java).apply {
                    metaInfo?.festivalInfo?.let { info ->
                        putExtra("summary", info)
                    }
                }
            }
            R.id.menu_check_in -> {
                Intent(activity.applicationContext, CheckInActivity::class.java).apply {
                    // When the meta response lacks the flag, has_collaboration is left out rather
                    // than sent as false, so the receiving activity sees no such extra.
                    metaInfo?.hasCollaboration?.let { hasCooperation ->
                        putExtra("has_collaboration", hasCooperation)
                    }
                }
            }
            R.id.menu_anniversary -> {
                // When the tapped anniversary item has its own error_image view, that view becomes
                // the transition image; otherwise the default imageView stays.
                transitionImage = v.findViewById<ImageView>(R.id.error_image) ?: imageView
                Intent(activity.applicationContext, AnniversaryActivity::class.java).apply {
                    // Both extras are written unconditionally, so a null metaInfo passes null
                    // values instead of leaving the keys out.
                    putExtra("anniversaryId", metaInfo?.anniversaryId)
                    putExtra("bannerUrl", metaInfo?.anniversaryResponse?.bannerUrl)
                }
            }
            R.id.menu_real_event -> {
                Intent(activity.applicationContext, RealEventListActivity::class.java).apply {
                    metaInfo?.realEventInfo?.let { info ->
                        putExtra("real_event_list_info", info)
                    }
                }
            }
            R.id.menu_reservation -> {
                Intent(activity.applicationContext, ReservationListActivity::class.java)
            }
            R.id.menu_archive -> {
                Intent(activity.applicationContext, ArchiveMainActivity::class.java)
            }
            else -> null
        }
        // Unmatched view IDs give no intent, so nothing starts; transitionImage is read only here,
        // after the anniversary branch may have replaced it.
        intent?.let { it -> activity.startWithTransition(transitionImage, textView, it) }
    }
}
