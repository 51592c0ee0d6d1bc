/*
 * Converts the AI Oral init payload into AiOralInitData in two stages: an AiOralDependsRequest is
 * first copied into response DTOs, then those DTOs are validated and mapped to domain models.
 * Private extension functions handle one nesting level each, and toResponse on the request object
 * chains them from the top down. Both public toInitData overloads end in the DTO-based one.
 * Validation failures throw IllegalArgumentException, so callers must catch it.
 */
package com.dradenor.yike.mvp.aioral.api

import com.dradenor.yike.mvp.aioral.model.AiOralInitData
import com.dradenor.yike.mvp.aioral.model.AiOralResourcePackage
import com.dradenor.yike.mvp.aioral.model.AiOralRouteParams

/**
 * AI Oral 初始化 DTO 转换器。
 */
object AiOralInitResponseMapper {
    /**
     * Drops CDN entries whose url is null or blank, turns the tid into a string, and stores
     * resourceSize as size.
     */
    private fun AiOralDependsRequest.ResourcePackage.toResponse(): AiOralInitResourcePackageResponse {
        return AiOralInitResourcePackageResponse(
            sourceType = sourceType,
            pkgName = pkgName,
            url = url,
            cdnUrlList = cdnUrlList?.mapNotNull { it.url?.takeIf { cdnUrl -> cdnUrl.isNotBlank() } },
            digest = digest,
            tid = tid?.toString(),
            h5AppVersion = h5AppVersion,
            size = resourceSize
        )
    }

    private fun AiOralDependsRequest.OralData.toResponse(): AiOralInitOralDataResponse {
        return AiOralInitOralDataResponse(
            studentName = studentName,
            reportUrl = reportUrl,
            resourcePackage = resourcePackage?.toResponse()
        )
    }

    private fun AiOralDependsRequest.Data.toResponse(): AiOralInitDataResponse {
        return AiOralInitDataResponse(
            softwarePackageList = softwarePackageList.map { it.toResponse() },
            resourcePackageList = resourcePackageList.map { it.toResponse() },
            oralData = oralData?.toResponse()
        )
    }

    /**
     * When effectiveData() returns null, data stays null, and toInitData then rejects the
     * response.
     */
    private fun AiOralDependsRequest.toResponse(): AiOralInitResponse {
        return AiOralInitResponse(
            data = effectiveData()?.toResponse()
        )
    }

    private fun AiOralInitResourcePackageResponse.toResourcePackage(): AiOralResourcePackage {
        val safeSourceType = sourceType
        // Fall back to a name derived from source type and digest when none is given
        val safePkgName = pkgName.takeUnless { it.isNullOrBlank() } ?: "resource_${sourceType}_${digest.orEmpty()}"
        val safeUrl = url.orEmpty()
        val safeCdnUrlList = cdnUrlList.orEmpty()
        // A missing or blank digest throws here. So the fallback name built above only ever ends
        // up in a package that has a non-blank digest.
        val safeDigest = digest.takeIf { !it.isNullOrBlank() } ?: throw IllegalArgumentException("digest required")
        val safeTid = tid
        val safeH5AppVersion = h5AppVersion
        val safeSize = size
        return AiOralResourcePackage(
            sourceType = safeSourceType,
            pkgName = safePkgName,
            url = safeUrl,
            cdnUrlList = safeCdnUrlList,
            digest = safeDigest,
            tid = safeTid,
            h5AppVersion = safeH5AppVersion,
            size = safeSize
        )
    }

    fun toInitData(routeParams: AiOralRouteParams, response: AiOralInitResponse): AiOralInitData {
        val safeData = response.data ?: throw IllegalArgumentException("init response data required")
        val oral = safeData.oralData ?: throw IllegalArgumentException("oralData required")
        val studentName = oral.studentName.takeUnless { it.isNullOrBlank() } ?: throw IllegalArgumentException("oralData.studentName required")
        // Each package must have a digest, so a single bad entry makes the whole conversion fail.
        val resourcePackageList = safeData.resourcePackageList.map { it.toResourcePackage() }
        // The first non-blank resource tid wins, otherwise the route's tid is used
        val selectedResourcePackage = resourcePackageList.firstNotNullOfOrNull { it.tid?.takeIf { tid -> tid.isNotBlank() } }
            ?: routeParams.tid.orEmpty()
        // For example, if every package tid is null or blank and routeParams.tid is null, the
        // result is an empty string and this check throws.
        if (selectedResourcePackage.isBlank()) {
            throw IllegalArgumentException("question id required")
        }
        val reportUrl = oral.reportUrl.orEmpty()
        val softwarePackageList = safeData.softwarePackageList.map { it.toResourcePackage() }

        return AiOralInitData(
            routeParams = routeParams,
            questionId = selectedResourcePackage,
            studentName = studentName,
            reportUrl = reportUrl,
            softwarePackageList = softwarePackageList,
            resourcePackageList = resourcePackageList,
            question = oral.resourcePackage?.toResourcePackage()
        )
    }

    /**
     * Maps the request to the DTO shape first, so both entry points share the same validation.
     */
    fun toInitData(routeParams: AiOralRouteParams, response: AiOralDependsRequest): AiOralInitData {
        return toInitData(routeParams, response.toResponse())
    }
}
