/*
 * Event carrying one flag; Java callers read it as isShowTab().
 */
package course.selection

data class CourseSelectionEvent(
    @get:JvmName("isShowTab")
    val isShowXkTab: Boolean
)
