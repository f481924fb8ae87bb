/*
 * Builds the common header set for API requests from stored user settings and device facts.
 * getCommonHeaders reads the access token and resource version through the settings accessor. It
 * collects the device id, IP address and carrier from private properties and adds fixed app,
 * platform, model, OS and locale values into an OkHttp Headers object. Optional headers are left
 * out when their value is empty, so the set differs by device and sign-in state.
 */
package jp.co.zenvanex.skycompass.api

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.annotation.Keep
import jp.co.zenvanex.skycompass.MainApplication
import okhttp3.Headers
import app.livestream.epoxy.PreferenceMigrator
import java.io.UnsupportedEncodingException
import java.net.NetworkInterface
import java.net.SocketException
import java.net.URLEncoder
import java.util.Collections
import java.util.Enumeration
import java.util.Locale

@Keep
object ApiHeader {
    const val HEADER_FIELD_KEY_AUTHORIZATION = "Authorization"
    private const val HEADER_FIELD_KEY_X_DEVICE = "X-Device"
    private const val HEADER_FIELD_KEY_X_APPVER = "X-App-Ver"
    private const val HEADER_FIELD_KEY_X_RESVER = "X-Res-Ver"
    private const val HEADER_FIELD_KEY_X_DEVICEID = "X-Device-Id"
    private const val HEADER_FIELD_KEY_X_DEVICENAME = "X-Device-Name"
    private const val HEADER_FIELD_KEY_X_IPADDRESS = "X-Ip-Address"
    private const val HEADER_FIELD_KEY_X_PLATFORMOSVERSION = "X-Platform-Os-Version"
    private const val HEADER_FIELD_KEY_X_PLATFORM = "X-Platform"
    private const val HEADER_FIELD_KEY_X_CARRIER = "X-Carrier"
    private const val HEADER_FIELD_KEY_X_LANGUAGE = "X-Language"
    private const val HEADER_FIELD_KEY_X_REGIONCODE = "X-Region-Code"

    /**
     * Headers are added in a fixed order. A null stored token counts as empty, so requests without
     * a token carry no Authorization header.
     */
    @JvmStatic
    fun getCommonHeaders(settingsAccessor: PreferenceMigrator): Headers {
        val userSettings = settingsAccessor.settings
        val accessToken = userSettings.store.getText("accessToken") ?: ""
        val macAddress = macAddress
        val ipAddress = ipAddress
        val carrier = carrier
        val builder = Headers.Builder()
        if (!TextUtils.isEmpty(accessToken)) {
            builder.add(HEADER_FIELD_KEY_AUTHORIZATION, accessToken)
        }
        builder.add(HEADER_FIELD_KEY_X_DEVICE, "2")
        builder.add(HEADER_FIELD_KEY_X_APPVER, "1.26.1")
        // The literal fallback is used whenever the stored resource version is empty.
        var resourceVersion = "9999"
        if (!TextUtils.isEmpty(userSettings.resourceVersion)) {
            resourceVersion = userSettings.resourceVersion
        }
        builder.add(HEADER_FIELD_KEY_X_RESVER, resourceVersion)
        // Omitted only when wlan0 exists but reports no hardware address; otherwise it is either
        // the formatted address or the fixed fallback.
        if (!TextUtils.isEmpty(macAddress)) {
            builder.add(HEADER_FIELD_KEY_X_DEVICEID, macAddress)
        }
        builder.add(HEADER_FIELD_KEY_X_DEVICENAME, android.os.Build.MODEL)
        if (!TextUtils.isEmpty(ipAddress)) {
            builder.add(HEADER_FIELD_KEY_X_IPADDRESS, ipAddress)
        }
        builder.add(HEADER_FIELD_KEY_X_PLATFORMOSVERSION, "Android " + Build.VERSION.RELEASE)
        builder.add(HEADER_FIELD_KEY_X_PLATFORM, "2")
        // OkHttp accepts only ASCII header values, so the carrier name is URL-encoded as UTF-8; if
        // encoding fails, the header is skipped.
        if (!TextUtils.isEmpty(carrier)) {
            try {
                builder.add(HEADER_FIELD_KEY_X_CARRIER, URLEncoder.encode(carrier, "UTF-8"))
            } catch (ignore: UnsupportedEncodingException) {
            }
        }
        // Language and country are read from the default locale at each call, so a locale change
        // shows up on the next request.
        builder.add(HEADER_FIELD_KEY_X_LANGUAGE, Locale.getDefault().language)
        builder.add(HEADER_FIELD_KEY_X_REGIONCODE, Locale.getDefault().country)
        return builder.build()
    }

    private val ipAddress: String
        get() {
            // Returns the first address, IPv4 or IPv6, in enumeration order that is not loopback,
            // wildcard or link-local; returns an empty string when there is none or on
            // SocketException.
            try {
                val ifaces: Enumeration<*> = NetworkInterface.getNetworkInterfaces()
                while (ifaces.hasMoreElements()) {
                    val ni = ifaces.nextElement() as NetworkInterface
                    val iadders = ni.inetAddresses
                    while (iadders.hasMoreElements()) {
                        val addr = iadders.nextElement()
                        if (!addr.isLoopbackAddress() && !addr.isAnyLocalAddress() && !addr.isLinkLocalAddress()) {
                            addr.hostAddress
                            return addr.hostAddress
                        }
                        addr.hostAddress
                    }
                }
            } catch (ignore: SocketException) {
            }
            return ""
        }

    private val carrier: String
        get() {
            // SIM operator name, with null mapped to empty so the caller skips the header.
            val mTelephonyManager =
                MainApplication.requireInstance().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val simOperatorName = mTelephonyManager.simOperatorName
            return simOperatorName ?: ""
        }

    private val macAddress: String
        get() {
            // Looks only at the interface named wlan0, ignoring case, and formats each byte as two
            // uppercase hex digits followed by a colon, e.g. 0x0A, 0x1B gives "0A:1B:". Any
            // exception, or no wlan0 at all, yields the fixed fallback.
            try {
                val all: List<NetworkInterface> = Collections.list(NetworkInterface.getNetworkInterfaces())
                for (nif in all) {
                    if (!nif.name.equals("wlan0", ignoreCase = true)) continue
                    val macBytes = nif.hardwareAddress ?: return ""
                    val res1 = StringBuilder()
                    for (b in macBytes) {
                        res1.append(String.format("%02X:", b))
                    }
                    // Drops the trailing colon; the length check covers an empty byte array, where
                    // nothing was appended.
                    if (res1.length > 0) {
                        res1.deleteCharAt(res1.length - 1)
                    }
                    return res1.toString()
                }
            } catch (ignore: Exception) {
            }
            return "02:00:00:00:00:00"
        }
}
