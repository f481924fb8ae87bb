/*
 * Stores one hash per asset path as a Realm object keyed on the path, and reads a path's hash back
 * through the application's shared Realm.
 */
package jp.co.zenvanex.skycompass.asset

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import jp.co.zenvanex.skycompass.MainApplication

open class AssetCacheMaster() : RealmObject {
    @PrimaryKey
    var assetPath: String = ""
    var assetHash: String = ""

    constructor(assetPath: String, assetHash: String) : this() {
        this.assetPath = assetPath
        this.assetHash = assetHash
    }

    companion object {
        @JvmStatic
        fun findAssetHash(path: String): String? {
            val realm = MainApplication.requireInstance().realm
            // Returns null when no row has this path, and the primary key allows at most one
            // match.
            return realm.query(AssetCacheMaster::class, "assetPath = $0", path).first().find()?.assetHash
        }
    }
}
