package com.dalvenor.vh.android

/** The life of a virtual-human gate. */
enum class PriteRiaGateState { IDLE, ATTACHED, STARTING, READY, SPEAKING, SUSPENDED, STOPPING, STOPPED, FAILED, RELEASED }

/** The level of a gate's log line. */
enum class PriteRiaLogLevel { INFO, WARNING, ERROR }

/** The phase of the rendering session that a gate runs. */
enum class PriteRiaSessionPhase { UNINITIALIZED, LOADING, READY, RUNNING, PAUSED, STOPPING, STOPPED, ERROR, UNKNOWN }

/** Why rendering started: a first start, or a resume after a pause. */
enum class PriteRiaRenderDidStartReason { COLD_START, RESUMED }

/** How the rendered picture fits its view. */
enum class PriteRiaScaleMode { ASPECT_FIT, ASPECT_FILL }

/** The stream protocol of a gate; raw is the Int the native core is configured with. */
enum class PriteRiaProtocol(val raw: Int) { WEBRTC(0) }

/** What drives the virtual human's speech; raw is the Int the native core is configured with. */
enum class PriteRiaDriverType(val raw: Int) { TEXT(0) }

/** The result of resuming a gate: straight back, a full restart, or none. */
enum class PriteRiaResumeOutcome { FAST, COLD, FAILED }

/** Hands the native core a fresh access token when it asks for one. */
fun interface AuthSupplier {
    fun supplyToken(): String?
}
