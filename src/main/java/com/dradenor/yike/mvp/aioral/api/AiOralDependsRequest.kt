package com.dradenor.yike.mvp.aioral.api

/**
 * The init ("depends") answer of an oral question as the server sends it: errNo 0 with data, or
 * an error without.
 */
class AiOralDependsRequest {
    var errNo: Int = 0
    var errMsg: String? = null
    var data: Data? = null

    /** The data when the answer is no error. */
    fun effectiveData(): Data? = if (errNo == 0) data else null

    class Data {
        var softwarePackageList: List<ResourcePackage> = emptyList()
        var resourcePackageList: List<ResourcePackage> = emptyList()
        var oralData: OralData? = null
    }

    class OralData {
        var studentName: String? = null
        var reportUrl: String? = null
        var resourcePackage: ResourcePackage? = null
    }

    class ResourcePackage {
        var sourceType: Int = 0
        var pkgName: String? = null
        var url: String? = null
        var cdnUrlList: List<CdnUrl>? = null
        var digest: String? = null
        var tid: Long? = null
        var h5AppVersion: String? = null
        var resourceSize: Long? = null
    }

    class CdnUrl {
        var url: String? = null
    }
}
