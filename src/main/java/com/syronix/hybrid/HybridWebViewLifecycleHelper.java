package com.syronix.hybrid;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.ui.widget.HybridWebView;

/**
 * Walks the view tree of a screen and hands every hybrid web view in it to a visitor.
 */
public final class HybridWebViewLifecycleHelper {
    private HybridWebViewLifecycleHelper() {
    }

    public static void traverse(Activity activity, Visitor visitor) {
        if (activity == null || visitor == null || activity.getWindow() == null) {
            return;
        }
        traverse(activity.getWindow().getDecorView(), visitor);
    }

    public static void traverse(View view, Visitor visitor) {
        if (view instanceof HybridWebView) {
            visitor.visit((HybridWebView) view);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                traverse(group.getChildAt(i), visitor);
            }
        }
    }

    public interface Visitor {
        void visit(HybridWebView webView);
    }
}
