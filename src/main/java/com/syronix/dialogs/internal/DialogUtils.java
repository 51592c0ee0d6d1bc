/*
 * Provides static helpers for dialog lists: an index lookup in a nullable boxed array, alpha
 * scaling of a colour, and recursive tinting of radio buttons and check boxes inside a view tree.
 */
package com.syronix.dialogs.internal;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.ColorInt;

/**
 * Declared final with no instance members, so it cannot be subclassed; its helpers are in Util.
 */
public final class DialogUtils {
    /**
     * Small helpers of the dialog lists.
     */
    public static final class Util {
        private Util() {
        }

        /**
         * A linear scan that returns true when any non-null entry equals index; a null array or
         * null entries never match.
         */
        public static boolean contains(int index, Integer[] indices) {
            if (indices == null) {
                return false;
            }
            for (Integer value : indices) {
                // The null test must come first, because value == index unboxes value and would
                // throw on a null entry.
                if (value != null && value == index) {
                    return true;
                }
            }
            return false;
        }

        public static int colorWithAlpha(@ColorInt int color, float alpha) {
            // Scales only the alpha channel and rounds the result. For example, alpha 128 times
            // 0.5 gives 64, and red, green and blue are kept unchanged.
            int a = Math.round(Color.alpha(color) * alpha);
            return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
        }

        /**
         * Colours the check controls and highlighted texts of a row with the accent colour.
         */
        public static void applyAccentColor(View view, @ColorInt int accent) {
            if (view instanceof CompoundButton) {
                CompoundButton button = (CompoundButton) view;
                // RadioButton is tested before CheckBox; any other CompoundButton is left
                // untouched.
                if (button instanceof android.widget.RadioButton) {
                    CompoundButtonTint.setRadioTintColor((android.widget.RadioButton) button, accent);
                } else if (button instanceof android.widget.CheckBox) {
                    CompoundButtonTint.setCheckBoxTintColor((android.widget.CheckBox) button, accent);
                }
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                // Recurses into every child so that nested rows are reached; a CompoundButton ends
                // the walk at its own branch.
                for (int i = 0; i < group.getChildCount(); i++) {
                    applyAccentColor(group.getChildAt(i), accent);
                }
            }
        }
    }
}
