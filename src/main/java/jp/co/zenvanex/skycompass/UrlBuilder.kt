/*
 * Builds API, media and web-view URIs from two base URLs. Each base URL comes from a system
 * property when that property is set, and otherwise from an embedded Base64 constant decoded as
 * UTF-8. Web-view URIs extend the media base with a path that can carry version, os_type and api
 * query parameters, chosen by WebViewUrlFlag values.
 */
package jp.co.zenvanex.skycompass

import android.net.Uri

internal object UrlBuilder {
  fun getApiBaseUrl(): kotlin.String {
    System.getProperty("skycompass.api.base")?.let { return it }
    val data = android.util.Base64.decode("aHR0cHM6Ly9hcGkuc2t5Y29tcGFzcy5pby92MS8=", android.util.Base64.DEFAULT)
    return String(data, `kotlin`.`text`.`Charsets`.UTF_8)
  }

  fun getMediaBaseUrl(): kotlin.String {
    System.getProperty("skycompass.media.base")?.let { return it }
    val data = android.util.Base64.decode("aHR0cHM6Ly9tZWRpYS5za3ljb21wYXNzLmlvLw==", android.util.Base64.DEFAULT)
    return String(data, `kotlin`.`text`.`Charsets`.UTF_8)
  }

  fun buildMediaUri(pathSegment: kotlin.String): Uri {
    return android.net.Uri.withAppendedPath(android.net.Uri.parse(this.getMediaBaseUrl()),
        pathSegment)
  }

  fun buildWebViewUri(pathSegment: kotlin.String): Uri {
    val flags: `java`.`util`.`EnumSet`<WebViewUrlFlag> = `java`.`util`.`EnumSet`.of(WebViewUrlFlag.VERSION)
    return buildWebViewUriWithFlags(pathSegment, flags)
  }

  fun buildWebViewUriWithFlags(pathSegment: kotlin.String, flags: (`java`.`util`.`EnumSet`<WebViewUrlFlag>)?): Uri {
    val baseUri = Uri.parse(getMediaBaseUrl())

    // Parameters are appended in the fixed order VERSION, OS_TYPE, API, whatever order the set
    // has. matched decides whether the next parameter starts with ? or &. A null flags set throws
    // at the !! assertion.
    var fragment = ""
    var matched = false
    if (flags!!.contains(WebViewUrlFlag.VERSION)) {
      fragment += "?version="+ MainApplication.requireInstance().applicationData.settings.`resourceVersion`
      matched = true
    }
    if (flags.contains(WebViewUrlFlag.OS_TYPE)) {
      fragment += "${if (matched) "&" else "?"}os_type=2"
      matched = true
    }
    if (flags.contains(WebViewUrlFlag.API)) {
      var urlEncoded: kotlin.String
      try {
        // The API base URL is percent-encoded so that its ':' and '/' characters survive as a
        // single parameter value.
        urlEncoded = java.net.URLEncoder.encode(UrlBuilder.getApiBaseUrl(), "UTF-8")

      } catch (e: `java`.`io`.`UnsupportedEncodingException`) {
        urlEncoded = ""
      }
      fragment += "${if (matched) "&" else "?"}api="+urlEncoded
    }

    // The query is inserted before the first '#', keeping any fragment after it.
    val rawFragment: kotlin.String
    // Example: with VERSION and API set, pathSegment "page.html#top" becomes
    // "page.html?version=<resourceVersion>&api=<encoded API base>#top".
    if (pathSegment.substring(0).contains("#")) {
      val posSharp = pathSegment.substring(0, pathSegment.indexOf("#"))
      val posValue = pathSegment.substring(pathSegment.indexOf("#"))
      rawFragment = posSharp+fragment+posValue
    }
    else rawFragment = pathSegment+fragment

    // withAppendedPath adds rawFragment as already-encoded path text, so the '?', '&' and '#'
    // built above are not escaped.
    return android.net.Uri.withAppendedPath(baseUri, rawFragment)
  }

  enum class WebViewUrlFlag {
    VERSION, OS_TYPE, API
  }
}

fun getMediaUri(pathSegment: kotlin.String): Uri = UrlBuilder.buildMediaUri(pathSegment)

fun getWebViewUri(pathSegment: kotlin.String): Uri = UrlBuilder.buildWebViewUri(pathSegment)
