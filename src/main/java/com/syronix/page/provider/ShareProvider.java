/*
 * Contract for a share action that takes an activity, six strings, an integer list and a callback
 * for the web view's reply.
 */
package com.syronix.page.provider;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;

import java.util.List;

public interface ShareProvider extends Provider {
    void share(Activity activity, String first, String second, String third, String fourth, String fifth, String sixth, List<Integer> list, HybridWebView.ReturnCallback returnCallback);
}
