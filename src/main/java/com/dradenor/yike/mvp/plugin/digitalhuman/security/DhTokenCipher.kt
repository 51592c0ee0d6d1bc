package com.dradenor.yike.mvp.plugin.digitalhuman.security

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * The avatar platform's access token comes base64 of AES/ECB/PKCS5 with the MD5 of the app key as
 * its key. [decrypt] gives null when the text is not such a token.
 */
object DhTokenCipher {
    @JvmStatic
    fun decrypt(encrypted: String, appKey: String): String? = try {
        val key = MessageDigest.getInstance("MD5").digest(appKey.toByteArray(Charsets.UTF_8))
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"))
        String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), Charsets.UTF_8)
    } catch (e: Exception) {
        null
    }
}
