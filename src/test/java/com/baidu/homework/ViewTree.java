package com.baidu.homework;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Test helper: finds views below a root (the root included), depth first, as a person finds them on the screen. */
public final class ViewTree {
    private ViewTree() {
    }

    /** The first view of the type below root that passes the test, or null. */
    public static <T extends View> T find(View root, Class<T> type, Predicate<? super T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, view -> true);
    }

    /** The text view below root whose text is text, or null. */
    public static TextView withText(View root, String text) {
        return find(root, TextView.class, view -> text.contentEquals(view.getText()));
    }

    /** Whether a text view below root with this text is on screen. */
    public static boolean shows(View root, String text) {
        return find(root, TextView.class, view -> view.isShown() && text.contentEquals(view.getText())) != null;
    }

    /** The texts below root that are not empty, in order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        find(root, TextView.class, view -> view.length() > 0 && !texts.add(view.getText().toString()));
        return texts;
    }
}
