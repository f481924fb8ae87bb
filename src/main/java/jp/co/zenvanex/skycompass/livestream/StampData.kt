/*
 * Pairs a stamp's name with its bitmap; equality and hashing use both fields, so two entries match
 * only when their names and bitmaps both compare equal.
 */
package jp.co.zenvanex.skycompass.livestream

import android.graphics.Bitmap

data class StampData(
        @JvmField
        val name: String,
        @JvmField
        val stamp: Bitmap
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StampData) return false
        if (stamp != other.stamp) return false
        if (name != other.name) return false
        return true
    }

    override fun hashCode(): Int {
        var result = stamp.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "StampData(stamp=$stamp, name=$name)"
    }
}
