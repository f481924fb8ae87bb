/*
 * Copies AssetCacheMaster and ArchiveItemIsNotNewRecord rows into the new schema, but only when
 * the old Realm's schema version is 4 or lower. migrate checks the version and passes each table
 * to a per-row function through enumerate. Each function first reads the old string fields as
 * nullable, reads them again as non-null if that throws IllegalArgumentException, and writes plain
 * non-null strings. String read failures are logged and replaced by defaults, so they do not stop
 * the migration.
 */
package app.realm.migration

import io.realm.kotlin.dynamic.DynamicMutableRealmObject
import io.realm.kotlin.dynamic.DynamicRealmObject
import io.realm.kotlin.migration.AutomaticSchemaMigration
import jp.co.zenvanex.skycompass.CrashLogger

/**
 * 旧スキーマバージョンが 4 以下の場合に
 * AssetCacheMaster と ArchiveItemIsNotNewRecord のデータを移行する
 */
class AssetCacheMigration : AutomaticSchemaMigration {

    override fun migrate(migrationContext: AutomaticSchemaMigration.MigrationContext) {
        // 旧 Realm のスキーマバージョンを取得
        val oldRealmSchemaVersion = migrationContext.oldRealm.schemaVersion()

        // 4以下のデータを移行
        if (oldRealmSchemaVersion <= 4) {
            // AssetCacheMaster テーブルのデータ更新
            migrationContext.enumerate("AssetCacheMaster", AssetPathHashMigration)
            // ArchiveItemIsNotNewRecord テーブルのデータ更新
            migrationContext.enumerate("ArchiveItemIsNotNewRecord", ArchiveItemMigration)
        }
    }

    /**
     * Row mapper for AssetCacheMaster. A null newObject means the row has no counterpart in the
     * new Realm, so it is skipped.
     */
    private object AssetPathHashMigration: (DynamicRealmObject, DynamicMutableRealmObject?) -> Unit {

        override fun invoke(oldObject: DynamicRealmObject, newObject: DynamicMutableRealmObject?) {
            if (newObject == null) {
                return
            }

            // Empty strings are written when neither read form succeeds.
            var assetPath = ""
            var assetHash = ""

            // return@nullable jumps to the non-null reread when assetPath cannot be read as
            // nullable. return@fallback skips that reread once both nullable reads have worked.
            run fallback@{
                run nullable@{
                    try {
                        assetPath = oldObject.getNullableValue("assetPath", String::class) ?: ""
                    } catch (e: IllegalArgumentException) {
                        return@nullable
                    }

                    try {
                        assetHash = oldObject.getNullableValue("assetHash", String::class) ?: ""
                        return@fallback
                    } catch (e: IllegalArgumentException) {
                        // 非 null のプロパティとして読み直す
                    }
                }

                // null 許容として読めない場合は非 null として読み直す
                try {
                    // Reached if either nullable read threw. If this line throws, both fields keep
                    // "". If only the next line throws, assetPath keeps its value and assetHash
                    // stays "".
                    assetPath = oldObject.getValue("assetPath", String::class)
                    assetHash = oldObject.getValue("assetHash", String::class)
                } catch (e: IllegalArgumentException) {
                    // Logs the error and carries on with whatever values were already assigned.
                    CrashLogger.logWithUserId(e)
                }
            }
            // Both fields are written even after a logged failure.
            newObject.set("assetPath", assetPath)
            newObject.set("assetHash", assetHash)
        }
    }

    /**
     * mCreatedTime is read with getValue and no catch, so a failure there leaves this mapper
     * instead of being replaced by a default.
     */
    private object ArchiveItemMigration : (DynamicRealmObject, DynamicMutableRealmObject?) -> Unit {
        override fun invoke(oldObject: DynamicRealmObject, newObject: DynamicMutableRealmObject?) {

            if (newObject == null) {
                return
            }

            // mCreatedTime を設定する
            val oldCreatedTime = oldObject.getValue("mCreatedTime", Long::class)

            // mCategoryAndId データの引き継ぎ
            // null の場合や読み出せない場合は "null_0" で設定する
            val oldCategoryHash: String = try {
                // A stored null also becomes "null_0".
                oldObject.getNullableValue("mCategoryAndId", String::class) ?: "null_0"
            } catch(e: IllegalArgumentException) {
                // 非 null のプロパティとして読み直す
                try {
                    oldObject.getValue("mCategoryAndId", String::class)
                } catch(e: IllegalArgumentException) {
                    // Logs the error and falls back to "null_0".
                    CrashLogger.logWithUserId(e)
                    "null_0"
                }
            }

            newObject.set("mCategoryAndId", oldCategoryHash)
            newObject.set("mCreatedTime", oldCreatedTime)
        }
    }

}
