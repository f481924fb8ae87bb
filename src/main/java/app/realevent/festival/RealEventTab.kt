/*
 * Lists the real event screen's tabs in order. Each entry ties a fragment class to a key, a header
 * title, a flag for whether it appears in the menu, and a Size2 pairing a menu label with an icon,
 * which getSize returns to SizeProvider users.
 */
package app.realevent.festival

import androidx.fragment.app.Fragment
import app.festival.FestivalCheckinFragment
import app.festival.FestivalOfficialWebFragment
import app.festival.Size2
import app.festival.SizeProvider
import jp.co.zenvanex.skycompass.R
import kotlin.reflect.KClass

enum class RealEventTab(
  val fragmentClass: KClass<out Fragment>,
  val key: String,
  val titleRes: Int,
  val showInMenu: Boolean,
  val menuItem: Size2
) : SizeProvider {

  OFFICIAL(
    FestivalOfficialWebFragment::class,
    "official",
    R.string.label_header_official,
    true,
    Size2(R.string.label_menu_official, R.drawable.icon_event)
  ),
  GOODS(
    GoodsFragment::class,
    "goods",
    R.string.label_header_goods,
    true,
    Size2(R.string.label_menu_goods, R.drawable.icon_fes_goods)
  ),
  FOOD(
    FoodPageFragment::class,
    "food",
    R.string.label_header_food,
    true,
    Size2(R.string.label_menu_food, R.drawable.icon_food)
  ),
  /**
   * The check-in tab is the only one kept out of the menu.
   */
  CHECKIN(
    FestivalCheckinFragment::class,
    "checkin",
    R.string.label_header_checkin,
    false,
    Size2(R.string.label_menu_checkin, R.drawable.icon_fes_checkin)
  );

  override fun getSize(): Size2 = menuItem
}
