package com.syronix.airclass.live.common.widget.draglayout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.model.CourseExerciseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A build-the-answer exercise: the option cards below, the answer row above. A tapped option moves
 * to the end of the answer; a tapped answer card goes back. The answer is the option indexes in
 * order; showResult checks it against the exercise's answer.
 */
public abstract class DragExerciseView extends LinearLayout {

    public interface AnswerFinishListener {
        void onAnswerFinish(boolean result);
    }

    public interface ResultListener {
        void onResultChanged();
    }

    public interface ExerciseViewBeginListener {
        void onActionDown();
    }

    private final LinearLayout answerRow;
    private final LinearLayout optionRow;
    private final List<String> result = new ArrayList<>();
    private CourseExerciseModel model;
    private boolean enable = true;
    private AnswerFinishListener answerFinishListener;
    private ResultListener resultListener;
    private ExerciseViewBeginListener beginListener;

    public DragExerciseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        answerRow = row(context);
        optionRow = row(context);
        answerRow.setBackgroundColor(Color.parseColor("#FFF5F5F5"));
        addView(answerRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(optionRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setMinimumHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        return row;
    }

    /** Whether the answer (option indexes, comma-separated) is right for this kind of exercise. */
    protected abstract boolean isCorrect(String answer, CourseExerciseModel model);

    public void setTestData(CourseExerciseModel model, int mode) {
        this.model = model;
        result.clear();
        answerRow.removeAllViews();
        optionRow.removeAllViews();
        for (int i = 0; i < model.optionList.size(); i++) {
            final int option = i;
            TextView card = card(model.optionList.get(i).word, Color.parseColor("#FFFFE082"));
            card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(option, v);
                }
            });
            optionRow.addView(card);
        }
    }

    private TextView card(String text, int color) {
        TextView card = new TextView(getContext());
        card.setText(text);
        card.setBackgroundColor(color);
        card.setTextColor(Color.parseColor("#FF333333"));
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        card.setPadding(pad, pad, pad, pad);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
        card.setLayoutParams(params);
        return card;
    }

    private void choose(final int option, final View optionCard) {
        if (!enable) {
            return;
        }
        optionCard.setVisibility(INVISIBLE);
        result.add(String.valueOf(option));
        final TextView chosen = card(model.optionList.get(option).word, Color.parseColor("#FFFFFFFF"));
        chosen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!enable) {
                    return;
                }
                result.remove(String.valueOf(option));
                answerRow.removeView(chosen);
                optionCard.setVisibility(VISIBLE);
                changed();
            }
        });
        answerRow.addView(chosen);
        changed();
    }

    private void changed() {
        if (resultListener != null) {
            resultListener.onResultChanged();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && beginListener != null) {
            beginListener.onActionDown();
        }
        return false;
    }

    /** The chosen option indexes, in answer order. */
    public List<String> getResult() {
        return new ArrayList<>(result);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /** Colours the answer row right or wrong and reports the result. */
    public void showResult() {
        boolean correct = model != null && isCorrect(TextUtils.join(",", result), model);
        answerRow.setBackgroundColor(correct ? Color.parseColor("#FFA5D6A7") : Color.parseColor("#FFEF9A9A"));
        if (answerFinishListener != null) {
            answerFinishListener.onAnswerFinish(correct);
        }
    }

    public void setAnswerFinishListener(AnswerFinishListener listener) {
        this.answerFinishListener = listener;
    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    public void setExerciseViewBeignListener(ExerciseViewBeginListener listener) {
        this.beginListener = listener;
    }
}
