/*
 * register takes a chat component service, and its body stores nothing, so a call has no effect.
 */
package chat.service;

import com.dradenor.yike.mvp.chat.IChatComponentService;

public final class ChatServiceRegistry {

    public static void register(IChatComponentService service) {
    }

}
