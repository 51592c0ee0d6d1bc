package com.syronix.spi.service.oldmessage;

import android.content.Context;

/**
 * The message centre's unread counts.
 */
public interface OldMessageService {
    void init(Context context);

    void installMessageListeners(Callback callback);

    void uninstallMessageListeners();

    void notifyUnreadListenerUserModal();

    void syncAll();

    int getUnreadSystem();

    interface Callback {
        void onChange(int type, int count);
    }
}
