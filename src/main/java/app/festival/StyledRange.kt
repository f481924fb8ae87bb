package app.festival

/**
 * 文字列のフォーマット範囲
 */
class StyledRange(
        val start: Int,
        val end: Int,
        val name: String
)
