package com.dradenor.yike.mvp.plugin.plugin.redbag.input;

import android.view.ViewGroup;

import com.dradenor.yike.mvp.plugin.plugin.redbag.model.UserInfo;

import java.util.List;

/** What the red bag asks of its room. */
public interface RedBagRequester {
    void beforeShow();

    /** Where the red bag is shown. */
    ViewGroup getPositionView();

    /** The students, this student last. */
    List<UserInfo> getUserList();

    /** The red bag with this id was opened (claimed) or closed. */
    void onRedbagOnpenOrClose(long id);

    boolean isLowDevice();
}
