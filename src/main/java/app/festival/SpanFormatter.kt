/*
 * Turns tagged text into a SpannableString: tags are stripped one at a time while a stack pairs
 * openings with closings, and each closed pair becomes a StyledRange. Tag names are then looked up
 * as color resources, then as dimen resources, and applied as foreground color or absolute size
 * spans.
 */
package app.festival

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import compat.ColorResolver

/**
 * タグで囲まれた範囲に、タグ名と同じ名前のcolorまたはdimenリソースを適用する
 */
class SpanFormatter(private val context: Context) {
    /**
     * タグを取り除いた文字列に、対応するスパンを設定して返す
     */
    fun formatText(text: String): SpannableString {
        val styledRangeList = ArrayList<StyledRange>()
        val stack = ArrayList<MatchResult>()
        var orgText = text
        while (true) {
            // Always takes the first remaining tag, so earlier tags are already gone and the
            // recorded offsets are positions in the stripped text.
            val tagMatch = Regex("</?([0-9a-zA-Z_]+)>").find(orgText) ?: break
            if (tagMatch.value.contains('/')) {
                val lastOfStack = stack.lastOrNull()
                if (lastOfStack == null) {
                    tagMatch.value
                } else {
                    if (lastOfStack.groupValues[1] == tagMatch.groupValues[1]) {
                        stack.remove(lastOfStack)
                        // For "a<red>bc</red>d" the range becomes 1 to 3, covering "bc" in "abcd".
                        styledRangeList.add(
                                StyledRange(
                                        lastOfStack.range.first,
                                        tagMatch.range.first,
                                        lastOfStack.groupValues[1]
                                )
                        )
                    } else {
                        tagMatch.value
                    }
                }
            } else {
                stack.add(tagMatch)
            }
            // Unmatched or mismatched closing tags are removed without producing a range, and
            // unclosed openings are dropped as well.
            orgText = orgText.removeRange(tagMatch.range)
        }
        stack.forEach {
            it.value
        }
        val spannableString = SpannableString(orgText)
        // 閉じた順とは逆の順に適用する
        styledRangeList.reversed().forEach {
            val res = context
            val idColor = res.resources.getIdentifier(it.name, "color", res.packageName)
            val span: CharacterStyle
            if (idColor != 0) {
                val color = ColorResolver.getColor(res, idColor)
                span = ForegroundColorSpan(color)
            } else {
                val idDimen = res.resources.getIdentifier(it.name, "dimen", res.packageName)
                if (idDimen != 0) {
                    // The dimen is converted to whole pixels, matching AbsoluteSizeSpan's default
                    // pixel unit.
                    val size = res.resources.getDimensionPixelOffset(idDimen)
                    span = AbsoluteSizeSpan(size)
                } else {
                    // Names matching neither resource type are left unstyled.
                    return@forEach
                }
            }
            spannableString.setSpan(span, it.start, it.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }
}
