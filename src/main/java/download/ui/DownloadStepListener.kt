/*
 * Receives start, next and end events per DownloadStep, plus exit.
 */
package download.ui

interface DownloadStepListener {
	fun doStepStart(downStep: DownloadStep)
	fun doStepNext(downStep: DownloadStep)
	fun doStepEnd(downStep: DownloadStep , errorInfo:String?)
	fun doStepExit(errorInfo:String?)
}
