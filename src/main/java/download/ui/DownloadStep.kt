/*
 * Lists the checks run before a download, in order. Each entry pairs a step code from 1 to 4 with
 * a display name, and both are read through the two getters.
 */
package download.ui

import com.meituan.robust.ChangeQuickRedirect

/**
 * 下载前依次执行的步骤
 */
enum class DownloadStep(private val stepCode: Int, private val stepName: String ) {
        // 检查语音相机权限
        STEP_ID_PERMISSION(1,"语音相机权限"),
        // 检查磁盘空间
        STEP_ID_SPACE_CHECK(2,"空间大小检测"),
        // 检查当前网络状态
        STEP_ID_4G_HINT(3,"4G提醒"),
        //正在下载中
        STEP_ID_DOWNLOADING(4,"下载解压过程")
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun getStepCode(): Int {
        return stepCode
    }

    fun getStepName(): String {
        return stepName
    }
}
