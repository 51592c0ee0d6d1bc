package playback

/** What a pull client hands its received media to; [PullPlaybackSession] is the one kind. */
interface PlaybackSession
