package app.crypto

/** Keeps strings as they are (the ORIGINAL storage format). */
class PlainEncryptor : Encryptor {
    override fun encrypt(plainText: String): String = plainText

    override fun decrypt(storedText: String): String = storedText
}
