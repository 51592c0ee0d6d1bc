/*
 * Registry of stat events kept in the companion object. Each event pairs a readable display name
 * with an HID_-prefixed ID, and callers pass one to report to send it.
 */
package app.analytics.events

import app.stat.StatEvent
import app.stat.StatReporter

/**
 * 集中定义的埋点事件，事件 ID 统一使用 HID_ 前缀。
 */
class AnalyticsEvents {

    companion object {

        /** 打印预览页：真实展现 */
        val printPreviewShow = StatEvent("打印预览页真实展现", "HID_001")

        /** PDF 下载成功 */
        val pdfDownloadSuccess = StatEvent("pdf下载成功", "HID_002")

        /** PDF 下载失败 */
        val pdfDownloadFailure = StatEvent("pdf下载失败", "HID_003")

        /** 刷新按钮点击 */
        val refreshClick = StatEvent("刷新按钮点击", "HID_004")

        /** 打印按钮点击 */
        val printClick = StatEvent("打印按钮点击", "HID_005")

        /** 邮箱按钮点击 */
        val mailClick = StatEvent("邮箱按钮点击", "HID_006")

        /** 微信按钮点击 */
        val wechatClick = StatEvent("微信按钮点击", "HID_007")

        /** 微信按钮点击 */
        val wechatAltClick = StatEvent("微信按钮点击", "HID_008")

        /** 上报事件 */
        fun report(event: StatEvent) {
            // Hands the event straight to StatReporter, with no filtering or batching here.
            StatReporter.track(event)
        }
    }
}
