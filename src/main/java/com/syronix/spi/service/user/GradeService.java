package com.syronix.spi.service.user;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import grade.GradeClassCatalog;

/**
 * The user's grade: the stored id and name, grade names and the grade choice page.
 */
public interface GradeService extends IProvider {
    int getGradeId();

    void setGradeId(int gradeId);

    String getGradeName();

    void setGradeName(String gradeName);

    GradeClassCatalog getGradeCourseInfo(Context context, boolean primarySchool);

    String getGradeNameByGradeIdAfterSplit(Context context, int gradeId, GradeClassCatalog catalog);

    void gotoGradeSelectedPage(Activity activity, String from, int requestCode);

    void chooseGrade(OnGradeChooseListener listener);

    interface OnGradeChooseListener {
        void onChoosen(int courseId, int gradeId, String gradeName);
    }
}
