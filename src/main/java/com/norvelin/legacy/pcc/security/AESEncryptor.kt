/*
 * Wraps a single Cryptography instance built from a fixed key name, and turns any exception thrown
 * while encrypting or decrypting into a null result.
 */
package com.norvelin.legacy.pcc.security

object AESEncryptor {
    private const val keyName = "PCC_KEYSTORE_KEY"

    private val cryptography = Cryptography(keyName)

    fun encryptMessage(msg: String): String? {
        return try {
            cryptography.encrypt(msg)
        } catch (e: Exception) {
            null
        }
    }

    fun decryptMessage(msg: String): String? {
        return try {
             cryptography.decrypt(msg)
        } catch (e: Exception) {
            null
        }
    }
}
