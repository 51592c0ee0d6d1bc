package com.dradenor.yike.mvp.plugin.plugin.interactchat.delegate;

/** The chat panel that a chat signal is handed to. */
public interface ChatSignalHandleDelegate {
}
