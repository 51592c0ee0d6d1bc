package com.baidu.homework.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.activity.init.InitActivity;

/**
 * Receives the app's deep links (airclass://, homework://, fudao://). It keeps the link as
 * schemeUrl (the start reads it) and as the home screen's pending address, then opens the home
 * screen when it runs, or the start when it does not; the home screen routes the address.
 */
public class WebRouteActivity extends Activity {
    /** The last deep link received; "" when none. */
    public static String schemeUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent() == null ? null : getIntent().getData();
        if (data != null) {
            schemeUrl = data.toString();
            IndexActivity.pendingUri = schemeUrl;
        }
        Intent next;
        if (IndexActivity.activityCreated) {
            next = new Intent(this, IndexActivity.class);
            next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (data != null) {
                // The home screen reads ?tab= of a viewed address.
                next.setAction(Intent.ACTION_VIEW);
                next.setData(data);
            }
        } else {
            next = new Intent(this, InitActivity.class);
        }
        startActivity(next);
        finish();
    }
}
