package com.syronix.airclass.page;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.live.base.SingleFragmentContainerActivity;

/** The study-task page on a screen of its own: the class tab's 学习任务 button opens it. */
@Route(path = "/live/MyStudyTask")
public class StudyTaskActivity extends SingleFragmentContainerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(KEY_FRAGMENT, StudyTaskFragment.class.getName());
        super.onCreate(savedInstanceState);
    }
}
