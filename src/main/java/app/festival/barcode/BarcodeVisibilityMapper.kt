/*
 * Maps a barcode status to a View visibility constant.
 */
package app.festival.barcode

import android.view.View

/**
 * バーコードの有り無しでvisibilityを変換する
 */
object BarcodeVisibilityMapper : (String?) -> Int {
    override fun invoke(p: String?): Int {
        // Available counts as no problem to show, so unavailable or win gives VISIBLE.
        if(p.isNullOrEmpty() || p == "available") return View.GONE
        else return View.VISIBLE
    }
}
