/*
 * Null or available is true. Any other string, even empty, is false.
 */
package app.festival.barcode

object IsAvailableChecker : (String?) -> Boolean {
    override fun invoke(p: String?): Boolean {
        return p == "available" || p == null
    }
}
