package app.route.model

/** One lesson (unit) of an offline course as the offline pages list it. */
class OfflineItem {
    var offlineId: String? = null
    var offlineType: String? = null
    var name: String? = null
    var oId: String? = null
    /** The download's size as shown, such as "12.3M". */
    var size: String? = null
    var route: String? = null
    var sequence: Int? = null
    var downloadModuleName: String? = null
    var buildId: String? = null
    var typeCode: String? = null
}
