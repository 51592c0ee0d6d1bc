package com.baidu.homework.common.utils;

/** The channels a page can be shared to, and the listener told how a share went. */
public class ShareUtils {

    public enum ShareChannel {
        WEIXIN_FRIEND,
        WEIXIN_CIRCLE,
        QQ_FRIEND,
        QQ_CIRCLE,
        WEIBO
    }

    public interface ShareStatusListener {
        void onShareChannelClick(ShareChannel shareChannel);

        void onShareSuccess(ShareChannel shareChannel);

        void onShareFail(ShareChannel shareChannel, int errorCode, String errorMessage);

        void onShareCancel(ShareChannel shareChannel);
    }
}
