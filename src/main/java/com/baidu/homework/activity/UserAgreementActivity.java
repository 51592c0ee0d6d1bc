package com.baidu.homework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.user.UserCenterService;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.spi.provider.ServiceProvider;

/** The user agreement, as the host app's agreement page, under the given title. */
public class UserAgreementActivity extends ZybBaseActivity {
    private static final String INPUT_TITLE = "INPUT_TITLE";

    public static Intent createIntent(Context context, int titleRes) {
        return new Intent(context, UserAgreementActivity.class).putExtra(INPUT_TITLE, titleRes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HybridWebView webView = new HybridWebView(this);
        setContentView(webView);
        int titleRes = getIntent().getIntExtra(INPUT_TITLE, 0);
        if (titleRes != 0) {
            setTitle(titleRes);
        }
        UserCenterService service = ServiceProvider.get(UserCenterService.class);
        if (service != null) {
            webView.loadUrl(service.getUserServiceUrl());
        }
    }
}
