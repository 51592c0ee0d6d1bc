package com.syronix.zbkkmp.offline

/**
 * The downloaded-lessons page's vif condition: true while the page lists no downloaded video.
 */
internal class EmptyListCheck(private val page: OfflineDownloadedLessonListPage) : () -> Boolean {
    override fun invoke(): Boolean = page.readOfflineDownloadedList().isEmpty()
}
