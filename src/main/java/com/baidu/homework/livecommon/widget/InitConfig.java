package com.baidu.homework.livecommon.widget;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds and removes views in a view tree by a test: find, findChild and findView look at the
 * direct children (the first that passes); findDescendant searches the whole tree below;
 * remove removes the first passing child, removeChildren and removeViewsMatching every one.
 */
public class InitConfig {

    public interface ViewFilter {
        boolean instanceOf(View view);
    }

    public interface ViewMatcher {
        boolean instanceOf(View view);
    }

    private interface Test {
        boolean pass(View view);
    }

    private static Test of(final ViewFilter filter) {
        return new Test() {
            @Override
            public boolean pass(View view) {
                return filter.instanceOf(view);
            }
        };
    }

    private static Test of(final ViewMatcher matcher) {
        return new Test() {
            @Override
            public boolean pass(View view) {
                return matcher.instanceOf(view);
            }
        };
    }

    private static View firstChild(ViewGroup parent, Test test) {
        if (parent == null) {
            return null;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (test.pass(child)) {
                return child;
            }
        }
        return null;
    }

    private static View descendant(View root, Test test) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (test.pass(child)) {
                return child;
            }
            View found = descendant(child, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void removeAll(ViewGroup parent, Test test) {
        if (parent == null) {
            return;
        }
        List<View> matched = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (test.pass(parent.getChildAt(i))) {
                matched.add(parent.getChildAt(i));
            }
        }
        for (View view : matched) {
            parent.removeView(view);
        }
    }

    public static View find(ViewGroup parent, ViewFilter filter) {
        return firstChild(parent, of(filter));
    }

    public static View findChild(ViewGroup parent, ViewFilter filter) {
        return firstChild(parent, of(filter));
    }

    public static View findView(ViewGroup parent, ViewMatcher matcher) {
        return firstChild(parent, of(matcher));
    }

    public static View findDescendant(View root, ViewFilter filter) {
        return descendant(root, of(filter));
    }

    public static void remove(ViewGroup parent, ViewFilter filter) {
        View view = firstChild(parent, of(filter));
        if (view != null) {
            parent.removeView(view);
        }
    }

    public static void removeChildren(ViewGroup parent, ViewFilter filter) {
        removeAll(parent, of(filter));
    }

    public static void removeViewsMatching(ViewGroup parent, ViewMatcher matcher) {
        removeAll(parent, of(matcher));
    }
}
