/*
 * Turns a barcode status into the error message for the entry at zero-based index counter.
 */
package app.festival.barcode

class BarcodeMessageMapper(private val counter: Int): (String?) -> String {
    override fun invoke(p: String?): String {
        return p?.let {
            // Null, empty and available give an empty message, and any unlisted status throws
            // IllegalStateException. For example, counter 0 with unavailable names the entry 1番目.
            when(it) {
                "available", "" -> ""

                "unavailable" -> "${counter + 1}番目に入力したバーコードは利用不可能です"
                "win",
                "lose",
                "exchange" -> "${counter + 1}番目に入力したバーコードは既に抽選済みです"
                else -> error("想定外のステータスコード  :${p}")
            }
        } ?: ""
    }
}
