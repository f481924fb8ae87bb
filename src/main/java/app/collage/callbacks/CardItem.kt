package app.collage.callbacks

/**
 * カードのデータ
 */
class CardItem(
    /** カードID */
    val id: String,
    /** カード名 */
    val name: String,
    /** レアリティ */
    val rarity: String,
    /** サムネイルURL */
    val thumbnailUrl: String,
    labels: ArrayList<String>?,
) {
    /** カードラベル */
    val labels: List<String>? = labels
}
