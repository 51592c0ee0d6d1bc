package com.dradenor.yike.mvp.aioral.model

/** The checked init answer of an oral question: which question, for whom, where the report is, and its packages. */
data class AiOralInitData(
    val routeParams: AiOralRouteParams,
    val questionId: String,
    val studentName: String,
    val reportUrl: String,
    val softwarePackageList: List<AiOralResourcePackage>,
    val resourcePackageList: List<AiOralResourcePackage>,
    val question: AiOralResourcePackage?,
) {
    /** Every package to prepare: software first, then resources, then the question's own. */
    val allResourcePackages: List<AiOralResourcePackage>
        get() = softwarePackageList + resourcePackageList + listOfNotNull(question)
}
