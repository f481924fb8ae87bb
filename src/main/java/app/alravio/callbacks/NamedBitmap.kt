package app.alravio.callbacks

import android.graphics.Bitmap

/**
 * レイアウト本体につける名前。
 */
class NamedBitmap(val name : String, val bitmap : Bitmap?)
