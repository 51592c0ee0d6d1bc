package com.dradenor.yike.mvp.playback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.common.net.model.v1.Playback;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.evvelia.core.download.DownPathConfig;
import com.dradenor.yike.mvp.evvelia.core.download.input.BaseDownData;
import com.dradenor.yike.mvp.playback.data.h5.Fe36002SignalConsumerDispatcher;
import com.dradenor.yike.mvp.playback.data.message.InteractManager;
import com.dradenor.yike.mvp.playback.data.read.IndexFileManager;
import com.dradenor.yike.mvp.playback.plugin.video.MvpPlayBackVideo;
import com.dradenor.yike.mvp.playback.plugin.video.view.BaseTeacherVideoView;
import com.dradenor.yike.screen.data.RoomDownInfoConverter;

/**
 * 回放教室：播放下载好的回放视频（老师视频在右上角），按索引文件在对应时间打开和关闭互动。
 */
public class MvpPlayBackActivity extends LiveBaseActivity {
    public static final String EXTRA_PLAYBACK = "playback";

    protected long courseId;
    protected long lessonId;
    protected Playback playback;
    protected FrameLayout lectureView;
    protected BaseTeacherVideoView teacherVideoView;
    private InteractManager interactManager;
    private Fe36002SignalConsumerDispatcher fe36002Consumer;

    public static Intent createIntent(Context context, long courseId, long lessonId, Playback playback) {
        Intent intent = new Intent(context, MvpPlayBackActivity.class);
        intent.putExtra(BaseDownData.EXTRA_COURSE_ID, courseId);
        intent.putExtra(BaseDownData.EXTRA_LESSON_ID, lessonId);
        intent.putExtra(EXTRA_PLAYBACK, playback);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        courseId = intent.getLongExtra(BaseDownData.EXTRA_COURSE_ID, 0L);
        lessonId = intent.getLongExtra(BaseDownData.EXTRA_LESSON_ID, 0L);
        playback = (Playback) intent.getSerializableExtra(EXTRA_PLAYBACK);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        lectureView = new FrameLayout(this);
        root.addView(lectureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        String fileId = RoomDownInfoConverter.getCurrentFileId(courseId, lessonId);
        // The download page keys what it unpacks lesson id first (the order DownPathConfig's record
        // readers use), so the lesson id goes first here too.
        teacherVideoView = new BaseTeacherVideoView(this);
        teacherVideoView.setSurface(MvpPlayBackVideo.getInstance().start(this,
                DownPathConfig.getPlayBackMediaFilePath(lessonId, courseId, fileId)));
        teacherVideoView.setVideoFullScreenStatus(false);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) teacherVideoView.getVideoView().getLayoutParams();
        lp.gravity = Gravity.TOP | Gravity.END;
        root.addView(teacherVideoView.getVideoView(), lp);

        IndexFileManager.getInstance().load(DownPathConfig.getPlayBackDataPath(lessonId, courseId, fileId));
        interactManager = new InteractManager();
        fe36002Consumer = new Fe36002SignalConsumerDispatcher();
        fe36002Consumer.register();
    }

    @Override
    public void onResume() {
        super.onResume();
        MvpPlayBackVideo.getInstance().resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MvpPlayBackVideo.getInstance().pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (interactManager != null) {
            interactManager.release();
            interactManager = null;
        }
        if (fe36002Consumer != null) {
            fe36002Consumer.release();
            fe36002Consumer = null;
        }
        MvpPlayBackVideo.getInstance().release();
        IndexFileManager.getInstance().release();
    }
}
