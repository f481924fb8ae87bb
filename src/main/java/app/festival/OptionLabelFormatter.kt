/*
 * Formats an option number as plain decimal text, so 12 becomes "12".
 */
package app.festival

object OptionLabelFormatter : (Int) -> String {

    override fun invoke(value: Int): String {
        return value.toString()
    }
}
