/*
 * Declares the callbacks that a gate reports to its host: log messages, host view attach, detach
 * and move, session phases and errors, speech and render progress, background timeouts and
 * performance reports. Every method has an empty default body, so an implementer overrides only
 * the events it needs and ignores the rest.
 */
package com.dalvenor.vh.android

import android.view.View

interface PriteRiaGateDelegate {
    fun melneZa(
        gate: PriteRiaGate,
        tag: String,
        level: PriteRiaLogLevel,
        message: String
    ) {}

    fun onHostViewDidAttach(gate: PriteRiaGate, view: View) {}
    fun onHostViewDidDetach(gate: PriteRiaGate, from: View?) {}
    /**
     * The previous view may be null, while the new view is always given.
     */
    fun onHostViewDidMove(gate: PriteRiaGate, from: View?, to: View) {}

    fun onInitStep(gate: PriteRiaGate, message: String) {}
    fun onSessionPhaseChanged(gate: PriteRiaGate, phase: PriteRiaSessionPhase) {}
    fun onSessionError(gate: PriteRiaGate, code: Int, message: String) {}

    fun onSpeakDidStart(gate: PriteRiaGate) {}
    fun onSpeakStatus(
        gate: PriteRiaGate,
        status: String,
        isStartSpeak: Int,
        isFinalSpeak: Int
    ) {}
    fun onCloseDidFinish(gate: PriteRiaGate) {}
    fun onSpeechDataProcessed(gate: PriteRiaGate, value: Int) {}
    fun onSpeakMetaDidStart(gate: PriteRiaGate, meta: String) {}
    /**
     * Carries both the configured threshold and the elapsed background time, in seconds, so a
     * handler can report both.
     */
    fun onBackgroundReleasedDueToTimeout(
        gate: PriteRiaGate,
        thresholdSec: Int,
        elapsedSec: Int
    ) {}

    fun onBackgroundSuspended(gate: PriteRiaGate, elapsedBackgroundSec: Int) {}
    fun onRenderDidStart(gate: PriteRiaGate, reason: PriteRiaRenderDidStartReason) {}
    fun onRenderDidFinish(gate: PriteRiaGate) {}
    fun onSpeechPlayTimeout(gate: PriteRiaGate) {}
    fun onSpeechPlayFinished(gate: PriteRiaGate) {}
    fun onPerformanceReport(gate: PriteRiaGate, json: String) {}
}
