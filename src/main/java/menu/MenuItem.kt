package menu

/**
 * Pairs a text and an icon Int with an optional click action that receives the HomeFragment.
 */
internal data class MenuItem(
    val text: Int,
    val icon: Int,
    val onClickListener: ((HomeFragment) -> Unit)?
)
