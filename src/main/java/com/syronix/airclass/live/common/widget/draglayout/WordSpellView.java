package com.syronix.airclass.live.common.widget.draglayout;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.homework.livecommon.model.CourseExerciseModel;
import com.baidu.homework.livecommon.util.ExerciseAnswerUtil;

/** Spelling: the chosen letters, run together, must spell the answer's word. */
public class WordSpellView extends DragExerciseView {
    public WordSpellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isCorrect(String answer, CourseExerciseModel model) {
        return ExerciseAnswerUtil.isAnswerEqual(answer, model);
    }
}
