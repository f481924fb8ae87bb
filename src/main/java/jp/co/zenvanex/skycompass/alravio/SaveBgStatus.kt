package jp.co.zenvanex.skycompass.alravio

import java.io.Serializable

/**
 * Part of the old serialized home layout (SaveData), read only to migrate it.
 */
class SaveBgStatus : Serializable
