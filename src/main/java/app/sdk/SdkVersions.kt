/*
 * Reports whether the device counts as Android 13 or 14 and later, accepting preview builds
 * through a codename comparison, and wraps SdkExtensions lookups. Each flag first checks SDK_INT
 * against the release level. When SDK_INT is one level lower, it falls back to isCodenameAtLeast
 * instead. The init block runs once, on first access to the object, and queries several extension
 * versions only when SDK_INT is at least R.
 */
package app.sdk

import android.os.Build
import android.os.ext.SdkExtensions
import androidx.annotation.RequiresApi

object SdkVersions {
    const val ZERO = 0

    /**
     * On an S_V2 preview whose codename is "Tiramisu" or sorts after it, this is true before
     * SDK_INT reaches TIRAMISU.
     */
    @JvmStatic
    val android13OrLater: Boolean
        get() =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2 && isCodenameAtLeast(
                    "Tiramisu",
                    Build.VERSION.CODENAME
                ))
            ) {
                true
            } else {
                false
            }

    @JvmStatic
    val android14OrLater: Boolean
        get() =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && isCodenameAtLeast(
                    "UpsideDownCake",
                    Build.VERSION.CODENAME
                ))
            ) {
                true
            } else {
                false
            }

    /**
     * 引数のcodenameと引数のtargetCodeを比較し、以降の場合にtrue。
     * "REL"の場合は常にfalse。
     *
     * @param targetCode 比較する側
     * @param codename 識別子
     * @return codename >= targetCode
     */
    @JvmStatic
    fun isCodenameAtLeast(
        targetCode: String,
        codename: String,
    ): Boolean {
        // Release builds report "REL" as codename, so only preview codenames reach the comparison
        // below.
        if ("REL" == codename) {
            return false
        }

        // The comparison ignores case and is lexicographic: for "UpsideDownCake" against
        // "Tiramisu", the first letters U and T decide, so the result is true.
        return codename
            .uppercase()
            .compareTo(targetCode.uppercase()) >= 0
    }

    object ExtensionVersions {
        /**
         * SdkExtensions is only available from R on, so callers must check SDK_INT first, as init
         * does.
         */
        @RequiresApi(Build.VERSION_CODES.R)
        fun getExtensionVersion(extension: Int): Int =
            SdkExtensions.getExtensionVersion(extension)
    }

    init {
        // SDK拡張バージョンを照会する（結果は使用しない）
        val sdkInt = Build.VERSION.SDK_INT
        val extensionVersions = ExtensionVersions

        if (sdkInt >= Build.VERSION_CODES.R) {
            extensionVersions.getExtensionVersion(Build.VERSION_CODES.R)
        }
        if (sdkInt >= Build.VERSION_CODES.R) {
            extensionVersions.getExtensionVersion(Build.VERSION_CODES.S)
        }

        if (sdkInt >= Build.VERSION_CODES.R) {
            extensionVersions.getExtensionVersion(Build.VERSION_CODES.TIRAMISU)
        }

        if (sdkInt >= Build.VERSION_CODES.R) {
            extensionVersions.getExtensionVersion(1000000)
        }

    }
}
