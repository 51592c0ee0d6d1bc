package sellbubble;

import plugin.ChatDanmuPlugin;

/** The live room's side of the sell bubble: where the bubble and the recommendation go. */
public interface SellBubbleHost extends ChatDanmuPlugin {
}
