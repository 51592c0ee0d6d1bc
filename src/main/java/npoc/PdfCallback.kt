package npoc

/**
 * The result of a PDF download: the file on success, else an error code and a detail
 * (DownloadHelper reports -1 with -1 for a download that could not start, 1 for a failed one).
 */
abstract class PdfCallback<in T> {
    abstract fun onSuccess(result: T?)

    abstract fun onFailure(errorCode: Int, extra: Any?)
}
