package com.dradenor.yike.mvp.plugin.chat2.view;

/**
 * Starts one emoji row's animation: at once when the message still asks for it, else on a tap.
 * Either way the message's animation flag is cleared when a run ends.
 */
public class MixChat2MessageAdapter$MixEmojiHolder$1 implements Runnable {
    final MixChat2MessageAdapter.MixEmojiHolder holder;
    final com.baidu.homework.common.net.model.v1.ChatMsgInfo val$msgInfo;
    final boolean autoPlay;

    MixChat2MessageAdapter$MixEmojiHolder$1(MixChat2MessageAdapter.MixEmojiHolder holder,
                                            com.baidu.homework.common.net.model.v1.ChatMsgInfo msgInfo, boolean autoPlay) {
        this.holder = holder;
        this.val$msgInfo = msgInfo;
        this.autoPlay = autoPlay;
    }

    @Override
    public void run() {
        if (autoPlay) {
            holder.lottieView.addAnimatorListener(new MixChat2MessageAdapter$MixEmojiHolder$1$1(this));
            holder.lottieView.playAnimation();
        } else {
            holder.lottieView.addAnimatorListener(new MixChat2MessageAdapter$MixEmojiHolder$1$2(this));
            holder.lottieView.setOnClickListener(v -> holder.lottieView.playAnimation());
        }
    }
}
