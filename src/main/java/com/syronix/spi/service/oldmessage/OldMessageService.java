package com.syronix.spi.service.oldmessage;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The message centre's unread counts.
 */
public interface OldMessageService extends IProvider {
    void installMessageListeners(Callback callback);

    void uninstallMessageListeners();

    void notifyUnreadListenerUserModal();

    void syncAll();

    int getUnreadSystem();

    int getUnreadCoupon();

    interface Callback {
        void onChange(int type, int count);
    }
}
