package com.dradenor.yike.mvp.aioral.api

import com.baidu.homework.base.MainThreadHandler
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.baidu.homework.common.utils.TextUtil

/**
 * The init ("depends") answer of an oral question as the server sends it: errNo 0 with data, or
 * an error without.
 */
class AiOralDependsRequest {
    val errNo: Int = 0
    val errMsg: String? = null
    var data: Data? = null

    /** The data when the answer is no error. */
    fun effectiveData(): Data? = if (errNo == 0) data else null

    class Data {
        val softwarePackageList: List<ResourcePackage> = emptyList()
        val resourcePackageList: List<ResourcePackage> = emptyList()
        val oralData: OralData? = null
    }

    class OralData {
        val studentName: String? = null
        val reportUrl: String? = null
        val resourcePackage: ResourcePackage? = null
    }

    class ResourcePackage {
        val sourceType: Int = 0
        val pkgName: String? = null
        val url: String? = null
        val cdnUrlList: List<CdnUrl>? = null
        val digest: String? = null
        val tid: Long? = null
        val h5AppVersion: String? = null
        val resourceSize: Long? = null
    }

    class CdnUrl {
        val url: String? = null
    }

    /** Asks for the init data of a lesson's oral question; the answer's data is a [Data]. */
    class Input private constructor(
        private val courseId: String,
        private val lessonId: String,
        private val tid: String,
    ) : InputBase() {
        init {
            __aClass = Data::class.java
            __url = URL
            __method = 1
        }

        override fun getParams(): Map<String, Any> = hashMapOf(
            "courseId" to courseId,
            "lessonId" to lessonId,
            "tid" to tid,
        )

        override fun toString(): String = MainThreadHandler.isHostValid(__pid) + URL +
            "?courseId=" + TextUtil.encode(courseId) + "&lessonId=" + TextUtil.encode(lessonId) +
            "&tid=" + TextUtil.encode(tid)

        companion object {
            const val URL = "/classai/api/v1/aikoushu/depends"

            @JvmStatic
            fun buildInput(courseId: Long, lessonId: Long, tid: String?): Input =
                Input(courseId.toString(), lessonId.toString(), tid.orEmpty())
        }
    }
}
