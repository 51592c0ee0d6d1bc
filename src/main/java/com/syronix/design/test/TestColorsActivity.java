/*
 * Builds a launch Intent for a screen and, in initView, sets its title and looks up a
 * LinearLayout. Both methods first offer the call to PatchProxy through the shared static
 * changeQuickRedirect, and run their own body only when no redirect reports support.
 */
package com.syronix.design.test;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.page.activity.CompatTitleActivity;

public class TestColorsActivity extends CompatTitleActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Intent createTestColorsIntent(Context context) {
        // When isSupported is true, the redirect's result is returned in place of a locally built
        // Intent.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect,
            true, 24083, new Class[]{Context.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent)proxy.result;
        } else {
            Intent intent = new Intent(context, TestColorsActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets the Intent be started from a context that is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
    }

    @Override
    public int getLayoutId() {
        return 2131558443;
    }

    @Override
    public void initView() {
        // A supported redirect takes over the whole method, so the title below is then left unset.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24084, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.setTitleText("Colors组件");
        LinearLayout linearLayout = (LinearLayout)this.findViewById(2131361865);
    }
}
