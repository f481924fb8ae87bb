package jp.co.zenvanex.skycompass.alravio

import java.io.Serializable

/**
 * Part of the old serialized home layout (SaveData), read only to migrate it.
 */
class SaveCharaStatus : Serializable {
    /** The character's image URLs. */
    var map: Map<String, String?> = HashMap()
}
