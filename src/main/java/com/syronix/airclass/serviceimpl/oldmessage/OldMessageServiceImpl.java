package com.syronix.airclass.serviceimpl.oldmessage;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.message.MessageCenter;
import com.syronix.spi.service.oldmessage.OldMessageService;

/**
 * Hands the message centre's unread counts of the user messages on to one listener at a time, and
 * keeps the last count it heard.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/oldmessage/oldmessageserviceimpl")
public class OldMessageServiceImpl implements OldMessageService {
    private MessageCenter.OnMessageChangeListener installed;
    private volatile int unreadSystem;

    @Override
    public void init(Context context) {
    }

    @Override
    public synchronized void installMessageListeners(final Callback callback) {
        uninstallMessageListeners();
        installed = new MessageCenter.OnMessageChangeListener() {
            @Override
            public void onChange(int count, int times) {
                unreadSystem = count;
                if (callback != null) {
                    callback.onChange(count, times);
                }
            }
        };
        MessageCenter.register(MessageCenter.MessageType.USER_MODAL, installed);
    }

    @Override
    public synchronized void uninstallMessageListeners() {
        if (installed != null) {
            MessageCenter.unregister(MessageCenter.MessageType.USER_MODAL, installed);
            installed = null;
        }
    }

    @Override
    public void notifyUnreadListenerUserModal() {
        MessageCenter.refresh();
    }

    @Override
    public void syncAll() {
        MessageCenter.loadUnreadCount();
    }

    @Override
    public int getUnreadSystem() {
        return unreadSystem;
    }

    @Override
    public int getUnreadCoupon() {
        return MessageCenter.getCount(MessageCenter.MessageType.COUPON);
    }
}
