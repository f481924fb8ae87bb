package menu

import jp.co.zenvanex.skycompass.MainActivity

/**
 * Pairs a text and an icon Int with an optional click action that receives the home screen.
 */
internal data class MenuItem(
    val text: Int,
    val icon: Int,
    val onClickListener: ((MainActivity) -> Unit)?
)
