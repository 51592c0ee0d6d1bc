package com.syronix.airclass.live.playback.playscreenui;

import logging.Logger2;

/** Where the playback screens write the stream player's own log lines. */
interface CueSource {
    Logger2 resumeParams = new Logger2("PlaybackStreamPlayer", true);
}
