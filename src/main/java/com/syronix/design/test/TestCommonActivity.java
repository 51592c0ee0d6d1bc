/*
 * Supplies a launch Intent and a title-only view setup for a screen. Each method first hands the
 * call to PatchProxy through the shared static changeQuickRedirect, and falls back to its own body
 * only when no redirect reports support.
 */
package com.syronix.design.test;

import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.page.activity.CompatTitleActivity;

public class TestCommonActivity extends CompatTitleActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Intent createTestCommonIntent(Context context) {
        // A supported redirect supplies the returned Intent; otherwise a new one targeting this
        // class is built with FLAG_ACTIVITY_NEW_TASK.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect,
            true, 24086, new Class[]{Context.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent)proxy.result;
        } else {
            Intent intent = new Intent(context, TestCommonActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
    }

    @Override
    public int getLayoutId() {
        return 2131558444;
    }

    @Override
    public void initView() {
        // When a redirect handles initView, the title is not set here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24087, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.setTitleText("资源组件走查示例");
    }
}
