package app.crypto

import java.io.IOException
import java.security.GeneralSecurityException

/** Turns a stored preference string into its plain text and back. */
interface Encryptor {
    @Throws(GeneralSecurityException::class, IOException::class)
    fun encrypt(plainText: String): String

    @Throws(GeneralSecurityException::class)
    fun decrypt(storedText: String): String
}
