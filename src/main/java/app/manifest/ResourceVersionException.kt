/*
 * An IllegalArgumentException that carries an ordered details map: resourceVersion always, plus
 * manifestSha1 from the three-argument constructor.
 */
package app.manifest

import java.util.LinkedHashMap

class ResourceVersionException(message: String, resourceVersion: String) :
    IllegalArgumentException(message) {
    constructor(message: String, resourceVersion: String, manifestSha1: String) :
        this(message, resourceVersion) {
        details["resourceVersion"] = resourceVersion
        details["manifestSha1"] = manifestSha1
    }

    /**
     * This is declared above the init block so that the map already exists when init writes to it.
     */
    val details = LinkedHashMap<String, String>()

    init {
        details["resourceVersion"] = resourceVersion
    }
}
