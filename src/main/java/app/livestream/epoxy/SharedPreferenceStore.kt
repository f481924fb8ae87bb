/*
 * Implements PreferenceStore over the default SharedPreferences, plus object serialization to
 * private app files. An Encryptor chosen by the storage format is rebuilt whenever setMode changes
 * the format. getText decrypts through it and putString2 encrypts through it. The other getters
 * and putters, putEncryptedString included, read or write the raw value. Writes go through
 * apply(), so they reach memory at once and disk later.
 */
package app.livestream.epoxy

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.crypto.Encryptor
import app.crypto.KeystoreEncryptor
import app.crypto.PlainEncryptor
import app.dialog.SerialVersionTolerantInputStream
import app.errors.MessageException
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.widget.WeekdayFlagSet
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.security.GeneralSecurityException
import java.util.regex.Pattern

class SharedPreferenceStore(private val context: Context) : PreferenceStore {

    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private var encryptor: Encryptor? = null

    /**
     * Assigning the same format returns early, so the encryptor is rebuilt only on a real change.
     */
    private var encryptionMode: PreferenceStore.StorageFormat = PreferenceStore.StorageFormat.ORIGINAL
        set(format) {
            if (encryptionMode == format) {
                return
            }
            field = format
            updateEncryptor()
        }

    /**
     * Builds the plain encryptor for the starting ORIGINAL format.
     */
    init {
        updateEncryptor()
    }

    // #region PreferenceStore Interface

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return prefs.getBoolean(key, defaultValue)
    }

    /**
     * Returns null when there is no encryptor, when the key is absent, or when decryption throws
     * GeneralSecurityException.
     */
    override fun getText(key: String): String? {
        val encryptor = this.encryptor ?: return null
        return if (!prefs.contains(key)) {
            null
        } else try {
            encryptor.decrypt(getString(key ,null))
        } catch (e: GeneralSecurityException) {
            null
        }
    }

    override fun getString(key: String, defaultValue: String?): String {
        // A null default or a missing value comes back as "", so callers never get null here.
        return prefs.getString(key, defaultValue) ?: ""
    }

    override fun setMode(format: PreferenceStore.StorageFormat) {
        encryptionMode = format
    }

    override fun getInt(key: String): Int {
        return prefs.getInt(key, 0)
    }

    override fun putBoolean2(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    /**
     * Stores nothing if no encryptor is set or if encryption throws.
     */
    override fun putString2(key: String, value: String) {
        val encryptor = this.encryptor ?: return
        try {
            putEncryptedString(key, encryptor.encrypt(value))
        } catch (e: GeneralSecurityException) {
            e.localizedMessage
        } catch (e: IOException) {
            e.localizedMessage
        }
    }

    override fun putEncryptedString(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    override fun putInt2(value: Int, key: String) {
        prefs.edit().putInt(key, value).apply()
    }

    override fun remove2(key: String) {
        prefs.edit().remove(key).apply()
    }

    override fun clear() {
        prefs.edit().clear().apply()
    }

    /**
     * Writes value with Java serialization into a private file named by key, replacing any earlier
     * file. A null context writes nothing.
     */
    override fun putSecure(key: String, value: Any?, context: Context?) {
        if (context == null) {
            return
        }

        try {
            val output = ObjectOutputStream(context.openFileOutput(key, Context.MODE_PRIVATE))

            output.use { output ->
                output.writeObject(value)
            }
        } catch (e: IOException) {
            e.localizedMessage
        }
    }

    override fun flush() {
        // Removes every festival-read flag that UserSettings.setFestivalFunctionRead stores, for
        // example tutorial_festival_read_function_3_map.
        val dynamicPattern = Pattern.compile("^tutorial_festival_read_function_.*")
        for (key in prefs.all.keys) {
            if (dynamicPattern.matcher(key).matches()) {
                remove2(key)
            }
        }
    }

    /**
     * Reads back a file written by putSecure. A null context, a missing file or an unreadable
     * class yields null.
     */
    override fun getSecure(key: String, context: Context?): Any? {
        if (context == null) {
            return null
        }
        var value: Any? = null
        try {
            context.openFileInput(key).use { fileInput ->
                val input = SerialVersionTolerantInputStream(fileInput)
                input.use { input -> value = input.readObject() }
            }
        } catch (e: IOException) {
            CrashLogger.logWithCauses(SharedPreferenceStore::class.java, e)
            return null
        } catch (e: ClassNotFoundException) {
            CrashLogger.logWithCauses(SharedPreferenceStore::class.java, e)
            return null
        }
        return value
    }

    /**
     * Works like getSecure but uses a plain ObjectInputStream. defaultValue stands in for a null
     * context, a missing file, a failed read or a stored null.
     */
    override fun getObject(key: String, defaultValue: WeekdayFlagSet?, context: Context?): Any? {
        if (context == null) {
            return defaultValue
        }
        var value: Any? = null
        try {
            context.openFileInput(key).use { fileInput ->
                val input = ObjectInputStream(fileInput)
                input.use { input -> value = input.readObject() }
            }
        } catch (e: IOException) {
            CrashLogger.logWithCauses(SharedPreferenceStore::class.java, e)
            return defaultValue
        } catch (e: ClassNotFoundException) {
            CrashLogger.logWithCauses(SharedPreferenceStore::class.java, e)
            return defaultValue
        }
        return value ?: defaultValue
    }

    // #endregion

    fun updateEncryptor() {
        try {
            // Any other format throws MessageException out of init or setMode. On a crypto or IO
            // failure no encryptor is kept, so the encryptor is null.
            encryptor = null
            when (encryptionMode) {
                PreferenceStore.StorageFormat.KEYSTORE_BASE64 -> encryptor = KeystoreEncryptor(context)
                PreferenceStore.StorageFormat.ORIGINAL -> encryptor = PlainEncryptor()
                else -> throw MessageException(encryptionMode.name, 0)
            }
        } catch (e: GeneralSecurityException) {
            e.localizedMessage
        } catch (e: IOException) {
            e.localizedMessage
        }
    }
}
