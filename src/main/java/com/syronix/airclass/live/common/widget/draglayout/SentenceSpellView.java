package com.syronix.airclass.live.common.widget.draglayout;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.homework.livecommon.model.CourseExerciseModel;
import com.baidu.homework.livecommon.util.ExerciseAnswerUtil;

/** Sentence building: the chosen words must give the answer's words, one by one. */
public class SentenceSpellView extends DragExerciseView {
    public SentenceSpellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isCorrect(String answer, CourseExerciseModel model) {
        return ExerciseAnswerUtil.isAnswerMatch(answer, model);
    }
}
