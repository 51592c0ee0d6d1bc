package com.syronix.airclass.live.plugin.lessonrecommend;

import android.view.View;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.airclass.live.plugin.lessonrecommend.view.LessonRecommendDialog;
import app.live.DownloadHelper;
import livehost.ViewHostContainer;

/**
 * The teacher recommends a lesson during class: a dialog with its title that opens its page. A
 * guest (audit) student sees it as well, since the recommendation is how the lesson is bought.
 */
public class LessonRecommendPlugin extends BasePluginPresenter {
    public static class Params {
        public final long teacherUid;
        public final long courseId;
        public final int courseType;
        public final long lessonId;
        public final boolean isAudit;

        public Params(long teacherUid, long courseId, int courseType, long lessonId, boolean isAudit) {
            this.teacherUid = teacherUid;
            this.courseId = courseId;
            this.courseType = courseType;
            this.lessonId = lessonId;
            this.isAudit = isAudit;
        }
    }

    private final Params params;
    private final ViewHostContainer host;
    private LessonRecommendDialog dialog;

    public LessonRecommendPlugin(LiveBaseActivity activity, Params params, ViewHostContainer host) {
        super(activity);
        this.params = params;
        this.host = host;
    }

    /** Shows the recommendation; a later one replaces it. */
    public void show(String title, final String url) {
        LiveBaseActivity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.isFinishing() || host == null || host.getParetView() == null) {
            return;
        }
        hide();
        dialog = new LessonRecommendDialog(activity);
        dialog.bind(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveBaseActivity current = activityRef.get();
                if (current != null) {
                    DownloadHelper.openWebUrl(current, url);
                }
                hide();
            }
        });
        dialog.show();
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    public void release() {
        hide();
    }
}
