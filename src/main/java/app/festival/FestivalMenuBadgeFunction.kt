/*
 * Chooses the reading menu's badge drawable from the reading state, using the menu view's context
 * and the reading repository from its festival view model. For STANDBY the choice depends on a
 * boolean in default shared preferences, kept under a separate key for each festival.
 */
package app.festival

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.festival.FestivalMenuView
import festival.reading.FestivalRepository as FestivalReadingRepository

class FestivalMenuBadgeFunction(
  private val menuView: FestivalMenuView,
) : (FestivalReadingRepository.ReadingStateValue?) -> Drawable? {

  /**
   * OPEN always shows the playing icon. STANDBY shows the new badge until this festival's flag
   * is set. Any other state, or null, shows nothing.
   */
  override fun invoke(value: FestivalReadingRepository.ReadingStateValue?): Drawable? = when (value) {
    FestivalReadingRepository.ReadingStateValue.OPEN -> ContextCompat.getDrawable(menuView.context, R.drawable.icon_reading_playing)
    FestivalReadingRepository.ReadingStateValue.STANDBY -> {
      val repository: FestivalReadingRepository = menuView.festivalViewModel.readingRepository
      val context: Context = menuView.context
      // With festivalId 7 the key is READING_PREFERENCE_KEY_7, so each festival keeps its own
      // flag.
      val key = "READING_PREFERENCE_KEY_" + repository.festivalId
      // A missing key reads as false, so the new badge shows until that key holds true.
      if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false)) {
        ContextCompat.getDrawable(
          menuView.context, R.drawable.icon_newbadge_padding
        )
      } else {
        null
      }
    }
    else -> null
  }

}
