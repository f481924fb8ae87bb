/*
 * Pairs text with an optional character style, held in an untyped span field.
 */
package jp.co.zenvanex.skycompass.reservation

import android.text.style.CharacterStyle

/**
 * Styled text span.
 */
class StyledText(span: CharacterStyle?, val text: String) {
    val span: Any? = span
}
