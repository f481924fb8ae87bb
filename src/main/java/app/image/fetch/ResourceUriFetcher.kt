/*
 * Rewrites an android.resource URI naming a resource by type and name, such as
 * authority/drawable/icon, into one that names it by numeric id in that package. Any other URI
 * shape yields null.
 */
package app.image.fetch

import android.net.Uri
import app.image.request.ImageRequest2

class ResourceUriFetcher : Fetcher<Uri, Uri> {
    private fun isAndroidResource(uri: Uri): Boolean =
        uri.scheme == "android.resource" &&
                !uri.authority.isNullOrBlank() &&
                uri.pathSegments.size == 2

    override fun fetch(data: Uri, request: ImageRequest2): Uri? {
        if (!isAndroidResource(data)) {
            return null
        }

        val authority = data.authority.orEmpty()
        // getResourcesForApplication throws NameNotFoundException when no installed package
        // matches the authority.
        val packageResources = request.context
            .packageManager
            .getResourcesForApplication(authority)

        val type = data.pathSegments[0]
        val name = data.pathSegments[1]
        val resId = packageResources.getIdentifier(name, type, authority)

        // getIdentifier returns 0 when nothing matches, so an unknown name throws
        // IllegalStateException instead of returning null.
        if (resId == 0) {
            error("Invalid android.resource URI: $data")
        }

        return Uri.parse("android.resource://$authority/$resId")
    }
}
