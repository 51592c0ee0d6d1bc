package com.syronix.airclass.serviceimpl.user;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.live.main.gradeDialog.GradeSelectPageActivity;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.app.ApplicationService;
import com.syronix.spi.service.user.GradeService;

import grade.GradeClassCatalog;

/**
 * Keeps the chosen grade: its id in the app's preferences, its name under the live preference that
 * PreferenceService reads. Names come from the grade catalog.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/user/gradeserviceimpl")
public class GradeServiceImpl implements GradeService {
    private static final String PREFS = "grade_service";
    private static final String KEY_GRADE_ID = "grade_id";

    private Context context;
    private OnGradeChooseListener chooseListener;

    @Override
    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public int getGradeId() {
        return context == null ? 0 : prefs().getInt(KEY_GRADE_ID, 0);
    }

    @Override
    public void setGradeId(int gradeId) {
        prefs().edit().putInt(KEY_GRADE_ID, gradeId).apply();
        OnGradeChooseListener listener = chooseListener;
        if (listener != null) {
            chooseListener = null;
            listener.onChoosen(0, gradeId, getGradeNameByGradeIdAfterSplit(context, gradeId, null));
        }
    }

    @Override
    public String getGradeName() {
        return LivePreferenceUtils.getString(LiveCommonPreference.KEY_LIVE_GRADE_NAME);
    }

    @Override
    public void setGradeName(String gradeName) {
        LivePreferenceUtils.putString(LiveCommonPreference.KEY_LIVE_GRADE_NAME, gradeName);
    }

    @Override
    public GradeClassCatalog getGradeCourseInfo(Context context, boolean primarySchool) {
        return new GradeClassCatalog(context, primarySchool);
    }

    @Override
    public String getGradeNameByGradeIdAfterSplit(Context context, int gradeId, GradeClassCatalog catalog) {
        return GradeClassCatalog.getGradeText(context, gradeId, catalog);
    }

    @Override
    public void gotoGradeSelectedPage(Activity activity, String from, int requestCode) {
        activity.startActivityForResult(GradeSelectPageActivity.createIntent(activity, from), requestCode);
    }

    /**
     * The listener hears the next grade that is set, then is dropped.
     */
    @Override
    public void chooseGrade(OnGradeChooseListener listener) {
        chooseListener = listener;
        ApplicationService app = ServiceProvider.get(ApplicationService.class);
        Activity top = app == null ? null : app.getTopActivity();
        if (top != null) {
            top.startActivity(GradeSelectPageActivity.createIntent(top, "choose"));
        }
    }
}
