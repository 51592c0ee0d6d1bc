package callback

/** The PDF pages' name for a download callback ([npoc.PdfCallback]); it takes any result, so it stands for one of a file too. */
typealias PdfCallback = npoc.PdfCallback<Any>
