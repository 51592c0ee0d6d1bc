package com.syronix.dialogs.internal;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.ColorInt;

/**
 * Tints the radio buttons and check boxes of dialog lists: a checked control takes the colour, an
 * unchecked one a grey.
 */
public final class CompoundButtonTint {
    private static final int UNCHECKED = Color.parseColor("#FFBDBDBD");

    private CompoundButtonTint() {
    }

    public static void setRadioTint(RadioButton radio, ColorStateList tint) {
        setTint(radio, tint);
    }

    public static void setRadioTintColor(RadioButton radio, @ColorInt int color) {
        setTint(radio, states(color));
    }

    public static void setCheckBoxTint(CheckBox checkBox, ColorStateList tint) {
        setTint(checkBox, tint);
    }

    public static void setCheckBoxTintColor(CheckBox checkBox, @ColorInt int color) {
        setTint(checkBox, states(color));
    }

    private static void setTint(CompoundButton button, ColorStateList tint) {
        if (button != null && tint != null) {
            button.setButtonTintList(tint);
        }
    }

    private static ColorStateList states(int color) {
        return new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{color, UNCHECKED});
    }
}
