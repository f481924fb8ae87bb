/*
 * Switches the real event pager to the given tab position when invoked as a callback.
 */
package app.realevent.festival

import jp.co.zenvanex.skycompass.realevent.RealEventActivity

internal class RealEventTabSelector(
    private val activity: RealEventActivity
) : Function1<Int, Unit> {

  override fun invoke(position: Int) {
    activity.contentBinding.pager.currentItem = position
  }
}
