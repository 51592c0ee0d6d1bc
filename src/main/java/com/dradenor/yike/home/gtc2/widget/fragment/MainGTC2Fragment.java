package com.dradenor.yike.home.gtc2.widget.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.baidu.homework.common.net.model.v1.GTC2Outline;
import com.dradenor.yike.home.gtc2.MainGTC2DataCenter;
import com.dradenor.yike.home.gtc2.model.MainGTC2Repository;
import com.dradenor.yike.home.gtc2.model.MainGTCCallback;
import com.dradenor.yike.home.gtc2.util.GTCLog;

import app.event.MessageSender;
import app.event.TaggedValue;

/**
 * The go-to-class page. It hands its host the class outline's timetable and download entries
 * (events 48 and 52): the outline that the start-up fetched, else one it asks for itself.
 */
public class MainGTC2Fragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        GTC2Outline outline = MainGTC2DataCenter.getInstance().getOutlineData();
        if (outline != null) {
            sendJumps(outline);
            return;
        }
        MainGTC2Repository.getInstance().requestOutlineData(GTC2Outline.Input.buildInput(), new MainGTCCallback<GTC2Outline>() {
            @Override
            public void onSuccess(GTC2Outline data) {
                if (data != null) {
                    MainGTC2DataCenter.getInstance().setOutlineData(data);
                    sendJumps(data);
                }
            }

            @Override
            public void onFailed(String msg) {
                GTCLog.L.e("MainGTC2Fragment", "requestOutlineData failed " + msg);
            }
        });
    }

    private void sendJumps(GTC2Outline outline) {
        sendJump(48, outline.timeTable);
        sendJump(52, outline.download);
    }

    /**
     * The home's tab (come_from_type 1) takes the entry itself; the course screen takes its url,
     * empty when the entry is hidden.
     */
    private void sendJump(int eventId, GTC2Outline.OlJumpDetail jump) {
        if (jump == null) {
            return;
        }
        Bundle args = getArguments();
        boolean fromTab = args != null && args.getInt("come_from_type") == 1;
        MessageSender.sendSafely(new TaggedValue<>(eventId, fromTab ? jump : (jump.isHide() ? "" : jump.url)));
    }
}
