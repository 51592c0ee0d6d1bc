package com.syronix.airclass.live.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.model.CourseExerciseModel;
import com.baidu.homework.livecommon.util.ExerciseAnswerUtil;

/**
 * Line matching: the questions on the left, the options on the right. A tap on a question and
 * then on an option links them (a question holds one link, an option one question). The answer is
 * each question's option index, in question order.
 */
public class LineQuestionView extends LinearLayout {

    public interface StartListener {
        void onDrawMoveDown();
    }

    public interface OnDrawFinishListener {
        void onDrawIncomplete();

        void onDrawComplete();
    }

    public interface AnswerFinishListener {
        void onAnswerFinish(boolean result);
    }

    private static final int IDLE = Color.parseColor("#FFF5F5F5");
    private static final int PICKED = Color.parseColor("#FFFFE082");
    private static final int LINKED = Color.parseColor("#FF90CAF9");

    private final LinearLayout questionColumn;
    private final LinearLayout optionColumn;
    private CourseExerciseModel model;
    private int[] links = new int[0];
    private int picked = -1;
    private boolean enabled = true;
    private int type;
    private boolean fromLive;
    private StartListener startListener;
    private OnDrawFinishListener drawFinishListener;
    private AnswerFinishListener answerFinishListener;

    public LineQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        questionColumn = column(context);
        optionColumn = column(context);
        addView(questionColumn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(optionColumn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private static LinearLayout column(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        return column;
    }

    public void setData(CourseExerciseModel model) {
        this.model = model;
        questionColumn.removeAllViews();
        optionColumn.removeAllViews();
        links = new int[model.questionList.size()];
        java.util.Arrays.fill(links, -1);
        for (int i = 0; i < model.questionList.size(); i++) {
            final int question = i;
            CourseExerciseModel.QuestionListItem item = model.questionList.get(i);
            questionColumn.addView(cell(TextUtils.isEmpty(item.desc) ? String.valueOf(i + 1) : item.desc, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(question);
                }
            }));
        }
        for (int i = 0; i < model.optionList.size(); i++) {
            final int option = i;
            optionColumn.addView(cell(model.optionList.get(i).word, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    link(option);
                }
            }));
        }
    }

    private TextView cell(String text, OnClickListener listener) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setBackgroundColor(IDLE);
        cell.setTextColor(Color.parseColor("#FF333333"));
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        cell.setPadding(pad, pad, pad, pad);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(pad, pad / 2, pad, pad / 2);
        cell.setLayoutParams(params);
        cell.setOnClickListener(listener);
        return cell;
    }

    private void pick(int question) {
        if (!enabled) {
            return;
        }
        picked = question;
        paint();
    }

    private void link(int option) {
        if (!enabled || picked < 0) {
            return;
        }
        for (int i = 0; i < links.length; i++) {
            if (links[i] == option) {
                links[i] = -1;
            }
        }
        links[picked] = option;
        picked = -1;
        paint();
        if (drawFinishListener != null) {
            if (isComplete()) {
                drawFinishListener.onDrawComplete();
            } else {
                drawFinishListener.onDrawIncomplete();
            }
        }
    }

    private boolean isComplete() {
        for (int link : links) {
            if (link < 0) {
                return false;
            }
        }
        return links.length > 0;
    }

    private void paint() {
        for (int i = 0; i < questionColumn.getChildCount(); i++) {
            questionColumn.getChildAt(i).setBackgroundColor(i == picked ? PICKED : links[i] >= 0 ? LINKED : IDLE);
        }
        for (int i = 0; i < optionColumn.getChildCount(); i++) {
            boolean linked = false;
            for (int link : links) {
                linked |= link == i;
            }
            optionColumn.getChildAt(i).setBackgroundColor(linked ? LINKED : IDLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && enabled && startListener != null) {
            startListener.onDrawMoveDown();
        }
        return false;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFromLive(boolean fromLive) {
        this.fromLive = fromLive;
    }

    public void setStartListener(StartListener listener) {
        this.startListener = listener;
    }

    public void setOnDrawFinishListener(OnDrawFinishListener listener) {
        this.drawFinishListener = listener;
    }

    public void setAnswerFinishListener(AnswerFinishListener listener) {
        this.answerFinishListener = listener;
    }

    public void setUnEnable() {
        enabled = false;
        picked = -1;
    }

    /** Each question's option index, in question order ("" for a question left unlinked). */
    public String getSelectAnswer() {
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < links.length; i++) {
            if (i > 0) {
                answer.append(',');
            }
            if (links[i] >= 0) {
                answer.append(links[i]);
            }
        }
        return answer.toString();
    }

    /** Marks each link right or wrong against the exercise's answer and reports the result. */
    public void showCorrectLine() {
        String answer = getSelectAnswer();
        boolean allRight = model != null && links.length > 0;
        for (int i = 0; i < links.length; i++) {
            boolean right = model != null && ExerciseAnswerUtil.isSameAnswerAt(answer, model.answer, i) == 1;
            allRight &= right;
            questionColumn.getChildAt(i).setBackgroundColor(right ? Color.parseColor("#FFA5D6A7") : Color.parseColor("#FFEF9A9A"));
        }
        if (answerFinishListener != null) {
            answerFinishListener.onAnswerFinish(allRight);
        }
    }
}
