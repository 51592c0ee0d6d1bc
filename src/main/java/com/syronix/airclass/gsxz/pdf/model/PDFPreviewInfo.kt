package com.syronix.airclass.gsxz.pdf.model

import java.io.Serializable

/**
 * What the H5 page sends to open the PDF preview ("jumpToPdfSharePage"): the document, its title,
 * the share buttons to show (0 save, 1 print, 2 open, 3 more), how many pages to close first, and
 * the book node and file that the e-mail page is opened for.
 */
data class PDFPreviewInfo(
    var title: String? = null,
    var url: String? = null,
    var shareWay: List<Int>? = null,
    var backPageNum: Int = 0,
    var nodeId: String? = null,
    var fileId: String? = null
) : Serializable
