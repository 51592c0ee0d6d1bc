/*
 * Serializable holder of avatar URLs and a checking flag, read through plain getter methods.
 */
package course.selection

import java.io.Serializable

class AvatarInfo(
    val avatarUrl: String?, 
    val avatarDecUrl: String?, 
    val isChecking: Int
) : Serializable {
    fun getAvatar(): String? = avatarUrl

    fun getAvatarDecorUrl(): String? = avatarDecUrl

    fun getAvatarChecking(): Int = isChecking
}
