/*
 * A Realm write block that deletes every stored asset path and hash row, leaving the cache empty.
 */
package jp.co.zenvanex.skycompass.asset

import io.realm.kotlin.MutableRealm

object ClearAssetCacheAction: (MutableRealm) -> Unit {

    override fun invoke(realm: MutableRealm) {
        // ローカルDBのアセットキャッシュを全削除
        realm.query(AssetCacheMaster::class).find().let { results ->
            realm.delete(results)
        }
    }

}
