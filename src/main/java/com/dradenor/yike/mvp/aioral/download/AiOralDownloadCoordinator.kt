/*
 * Runs a two-step load: it fetches init data through the API adapter, then prepares resource
 * packages on the worker executor. Each phase is reported to the listener as a state:
 * LOADING_INIT, then PREPARING_RESOURCE, then SUCCESS or FAILED. State updates and the final
 * enter-page event are posted through the callback executor. The inFlight and entered flags make
 * start and retry do nothing while an attempt is running, or once resources have been prepared.
 * Both executors default to running tasks inline on the calling thread.
 */
package com.dradenor.yike.mvp.aioral.download

import com.dradenor.yike.mvp.aioral.api.AiOralApiAdapter
import com.dradenor.yike.mvp.aioral.model.AiOralInitData
import com.dradenor.yike.mvp.aioral.model.AiOralRouteParams
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

class AiOralDownloadCoordinator(
    private val apiAdapter: AiOralApiAdapter,
    private val resourceDownloader: AiOralResourceDownloader,
    private val listener: Listener,
    private val workerExecutor: Executor = Executor { it.run() },
    private val callbackExecutor: Executor = Executor { it.run() }
) {
    // Kept from the last start so retry can reuse it. It stays null until start has run once.
    private var currentRouteParams: AiOralRouteParams? = null
    private var inFlight = false
    // Set only after a successful prepare. From then on, start and retry always return early.
    private var entered = false

    interface Listener {
        fun onStateChanged(state: AiOralDownloadState)
        fun onEvent(event: AiOralDownloadEvent)
    }

    fun start(routeParams: AiOralRouteParams) {
        if (inFlight || entered) {
            return
        }
        inFlight = true
        currentRouteParams = routeParams
        updateState(AiOralDownloadState(AiOralDownloadState.Phase.LOADING_INIT))
        // Catches a throw from fetchInitData itself and reports it like an onError callback, so
        // inFlight is cleared either way.
        runCatching {
            apiAdapter.fetchInitData(routeParams, object : AiOralApiAdapter.InitDataCallback {
                override fun onSuccess(initData: AiOralInitData) {
                    runCatching {
                        // Resource preparation is handed to the worker executor. With the default
                        // executor it runs inline, inside onSuccess.
                        workerExecutor.execute {
                            prepareResources(routeParams, initData)
                        }
                    }.onFailure { error ->
                        // A rejected task leaves the current state untouched.
                        if (error !is RejectedExecutionException) {
                            updateState(AiOralDownloadState(AiOralDownloadState.Phase.FAILED))
                        }
                        inFlight = false
                    }
                }

                override fun onError(error: Throwable) {
                    updateState(AiOralDownloadState(AiOralDownloadState.Phase.FAILED))
                    inFlight = false
                }
            })
        }.onFailure {
            updateState(AiOralDownloadState(AiOralDownloadState.Phase.FAILED))
            inFlight = false
        }
    }

    fun retry() {
        if (inFlight || entered) {
            return
        }
        // With no earlier start there are no params to reuse, so the call is dropped.
        val params = currentRouteParams ?: return
        start(params)
    }

    private fun prepareResources(routeParams: AiOralRouteParams, initData: AiOralInitData) {
        try {
            updateState(AiOralDownloadState(AiOralDownloadState.Phase.PREPARING_RESOURCE))
            val resources = runCatching {
                resourceDownloader.prepare(routeParams, initData.questionId, initData.allResourcePackages)
            }.getOrNull()
            // A throw from prepare becomes null here. A thrown error and an empty result both end
            // in FAILED.
            if (resources == null || !resources.isNotEmpty()) {
                updateState(AiOralDownloadState(AiOralDownloadState.Phase.FAILED))
            } else {
                updateState(AiOralDownloadState(AiOralDownloadState.Phase.SUCCESS))
                entered = true
                notifyEvent(
                    AiOralDownloadEvent.EnterAiOralPage(
                        routeParams = routeParams,
                        initData = initData,
                        preparedResources = resources
                    )
                )
            }
        } finally {
            // Clears the flag on every path, including a throw from updateState, so retry can run
            // again after FAILED.
            inFlight = false
        }
    }

    private fun updateState(state: AiOralDownloadState) {
        // The listener is called through callbackExecutor, so it may run on a different thread
        // from the one that changed the state.
        callbackExecutor.execute { listener.onStateChanged(state) }
    }

    private fun notifyEvent(event: AiOralDownloadEvent) {
        callbackExecutor.execute { listener.onEvent(event) }
    }
}
