/*
 * Upgrades stored preferences to format 000500 when constructed. If the stored version is 400 or
 * lower, the two tokens are read once under keystore mode before switching back to plain mode. The
 * new version is then written, and if it cannot be read back, the whole store is cleared.
 */
package app.livestream.epoxy

class PreferenceMigrator(store: SharedPreferenceStore) {

    val settings: UserSettings

    val userSettings: UserSettings
        get() = settings

    init {
        this.settings = UserSettings(store)

        if ("000500" != settings.store.getString("version", null)) {
            try {
                // A missing version reads as "" and fails toInt, which skips the token step.
                // "000400" parses to 400 and runs it.
                val version = settings.store.getString("version", null).toInt()

                if (version <= 400 && "000500".toInt() > 400) {
                    settings.store.setMode(PreferenceStore.StorageFormat.KEYSTORE_BASE64)

                    settings.store.getText("accessToken")
                    settings.store.getText("refreshToken")

                    settings.store.setMode(PreferenceStore.StorageFormat.ORIGINAL)
                }
            } catch (nfe: NumberFormatException) {
                // ignore
            }

            settings.store.putEncryptedString("version", "000500")
            if ("000500" != settings.store.getString("version", null)) {
                settings.store.clear()
            }
        }
    }
}
