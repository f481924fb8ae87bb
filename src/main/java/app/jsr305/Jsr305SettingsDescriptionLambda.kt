/*
 * Builds the description strings for a Jsr305Settings. The global level comes first, then the
 * migration level if one is set, then one entry for each user-defined annotation.
 */
package app.jsr305

import kotlin.jvm.internal.Lambda

class Jsr305SettingsDescriptionLambda(private val settings: Jsr305Settings) : Lambda<Array<String>>(0), Function0<Array<String>> {
    override fun invoke(): Array<String> {
        val strList = mutableListOf<String>()
        strList.add(settings.globalLevel.description)
        val migrationLevel = settings.migrationLevel
        if (migrationLevel != null) {
            // For example, a migration level with description d adds "under-migration:d". With a
            // null migration level and no user-defined levels, the array has one element.
            strList.add("under-migration:" + migrationLevel.description)
        }

        for ((key, value) in settings.userDefinedLevels) {
            strList.add("@$key:${value.description}")
        }

        return strList.toTypedArray<String>()
    }
}
