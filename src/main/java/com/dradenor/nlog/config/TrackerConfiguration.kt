package com.dradenor.nlog.config

/**
 * Configuration that a statistics service may hand to the tracker; none of its settings is read
 * yet.
 */
class TrackerConfiguration
