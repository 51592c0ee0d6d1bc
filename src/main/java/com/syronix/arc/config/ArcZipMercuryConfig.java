package com.syronix.arc.config;

/**
 * The remote switch of the log-archive zip scan: the scan runs when total_match is 1.
 */
public class ArcZipMercuryConfig {
    public int total_match;
}
