package danmu;

/** Marks the screen that shows the danmaku layer of the home page. */
public interface ChatDanmuPlugin {
}
