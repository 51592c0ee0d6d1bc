package livecore;

/** Marks the big-class live room screen, which shows the chat and its danmaku over the video. */
public interface ChatDanmuPlugin {
}
