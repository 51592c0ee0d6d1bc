/*
 * Page that is just a WebView loading one fixed page address; it extends Fragment directly, so it
 * gets no title handling, host argument or report from the net base classes.
 */
package com.baidu.homework.livecommon.activity.net;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetTestFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 12001, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 12001, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // A new WebView is built each time the view is created, using the fragment's current
        // context, and becomes the whole view.
        WebView webView = new WebView(getContext());
        webView.loadUrl("https://captive.apple.com/");
        return webView;
    }
}
