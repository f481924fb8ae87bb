package app.anniversary.ui

import android.graphics.Bitmap

/**
 * Holds the banner bitmap that the anniversary page shows as its logo, shared across the page's
 * recreations.
 */
class AnniversaryImageHolder {
    var bitmap: Bitmap? = null

    companion object {
        var instance: AnniversaryImageHolder? = null
    }
}
