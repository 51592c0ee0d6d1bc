package com.dradenor.yike.mvp.plugin.plugin.logout.input;

import android.widget.TextView;

/** What the logout plugin asks of its service: show the logout, and skin the dialog's button. */
public interface LogoutRequester {
    void onLogout();

    void changeSkin(TextView okBtn);
}
