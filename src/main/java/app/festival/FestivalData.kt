package app.festival

import java.util.Calendar

/**
 * フェス画面で表示させる内容
 */
data class FestivalData (
        val id: Int,
        val name: String,
        val startAt: Calendar?,
        val endAt: Calendar?,
        val imageUrl: String,
        val enabled: Boolean
)
