package com.syronix.airclass.live.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import selvifen.base.LessonType;

/**
 * One option of a question card (A, B, C, ...): round for a single-choice question, square with
 * rounded corners for a multiple-choice one, drawn in the normal or the chosen colours.
 */
public class QuestionItemButton extends android.widget.TextView {
    /** The option type of a multiple-choice question (CardInputer's OPTION_MULTI). */
    private static final int OPTION_MULTI = 2;

    private int normalColor = 0xFFF2F2F2;
    private int pressedColor = 0xFFE0E0E0;
    private int chosenColor = 0xFFFF6A00;
    private int normalTextColor = 0xFF333333;
    private int pressedTextColor = 0xFF333333;
    private int chosenTextColor = 0xFFFFFFFF;
    private int optionType;
    private boolean chosen;

    public QuestionItemButton(Context context) {
        this(context, null);
    }

    public QuestionItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        refresh();
    }

    /**
     * The colours (resource ids) of the button: background when normal, pressed and chosen, then
     * text when normal, pressed and chosen.
     */
    public void setButtonStyle(int normalBg, int pressedBg, int chosenBg, int normalText, int pressedText, int chosenText) {
        normalColor = getContext().getColor(normalBg);
        pressedColor = getContext().getColor(pressedBg);
        chosenColor = getContext().getColor(chosenBg);
        normalTextColor = getContext().getColor(normalText);
        pressedTextColor = getContext().getColor(pressedText);
        chosenTextColor = getContext().getColor(chosenText);
        refresh();
    }

    /** The shape for the question's option type (single or multiple choice). */
    public void setBackGroundType(int optionType, LessonType lessonType) {
        this.optionType = optionType;
        refresh();
    }

    public void setChoose(boolean chosen) {
        this.chosen = chosen;
        setSelected(chosen);
        refresh();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        refresh();
    }

    private void refresh() {
        GradientDrawable shape = new GradientDrawable();
        if (optionType == OPTION_MULTI) {
            shape.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
        } else {
            shape.setShape(GradientDrawable.OVAL);
        }
        shape.setColor(chosen ? chosenColor : isPressed() ? pressedColor : normalColor);
        setBackground(shape);
        setTextColor(chosen ? chosenTextColor : isPressed() ? pressedTextColor : normalTextColor);
    }
}
