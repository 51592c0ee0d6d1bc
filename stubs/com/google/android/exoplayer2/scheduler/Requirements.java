// Stand-in for ExoPlayer (com.google.android.exoplayer2.scheduler.Requirements): the conditions
// (network, charging) a scheduled download waits for.
package com.google.android.exoplayer2.scheduler;

public class Requirements {
}
