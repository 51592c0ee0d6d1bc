package adinfo

/** The app and user values an ad request is made with. */
data class AppInfo(
    val appId: String,
    val cuid: String,
    val termBuildCode: Int,
    val termBuildName: String,
    val hwUid: Long,
    val userAgent: String
)
