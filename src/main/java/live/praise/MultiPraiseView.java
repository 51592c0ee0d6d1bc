/*
 * Shows a praise overlay with a grid of students, an animation, an optional message and a
 * six-second countdown inside the lecture zone from LectureZoneProvider. The layout is inflated on
 * the first show and added to that container. setStudents must run before that first show, because
 * the grid's column count comes from the list size. hide stops the animation and timer and posts
 * removal of the root view. Once that removal runs, the next show inflates a fresh layout. The
 * close button reports to the controller and then hides.
 */
package live.praise;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.model.v1.StudentBean;
import com.syronix.airclass.live.R;
import com.syronix.airclass.live.plugin.multipraise.adapter.MultiPraiseViewAdapter;
import com.syronix.airclass.live.plugin.multipraise.widget.MultiPraiseAnimatorView;
import com.syronix.airclass.live.plugin.multipraise.widget.MultiSpaceItemDecoration;

import app.lecture.LectureZoneProvider;

import java.util.List;

public class MultiPraiseView implements View.OnClickListener {
    private LectureZoneProvider lectureZoneSource;
    private ViewGroup container;
    private ViewGroup rootView;
    private Activity activity;
    private MultiPraiseController2 controller;
    private MultiPraiseViewAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView closeButton;

    private List<StudentBean> students;

    private TextView messageView;

    private MultiPraiseAnimatorView animatorView;
    private TextView countdownView;

    private CountDownTimer countdownTimer;


    public MultiPraiseView(LectureZoneProvider lectureZoneSource, Activity activity, MultiPraiseController2 controller) {
        this.lectureZoneSource = lectureZoneSource;
        this.controller = controller;
        this.activity = activity;
    }

    /**
     * Runs only while rootView is null, and captures the container again each time.
     */
    private void ensureInflated() {
        if (rootView == null) {
            container = lectureZoneSource.captureLectureZone();

            rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.live_plugin_multipraise_layout, null);
            recyclerView = rootView.findViewById(R.id.students_list_students_list_rv);
            closeButton = rootView.findViewById(R.id.students_list_close_iv);
            animatorView = rootView.findViewById(R.id.multiple_praise_animation_layout);
            messageView = rootView.findViewById(R.id.students_list_prise_poster_tv);
            countdownView = rootView.findViewById(R.id.students_list_close_tv);
            closeButton.setOnClickListener(this);

            // 每行最多5列
            recyclerView.setLayoutManager(new GridLayoutManager(activity, Math.min(5, students.size()), RecyclerView.VERTICAL, false));

            adapter = new MultiPraiseViewAdapter(activity, students);
            recyclerView.setAdapter(adapter);
            // Wide screens, with a smallest width of at least 600dp, get
            // MultiSpaceItemDecoration(12, 28); others get (6, 10).
            if (controller != null && controller.isWideScreen()) {
                recyclerView.addItemDecoration(new MultiSpaceItemDecoration(12, 28));

            } else {
                recyclerView.addItemDecoration(new MultiSpaceItemDecoration(6, 10));
            }

            container.addView(rootView);
            animatorView.setAnimatorDrawable(R.drawable.multiple_praise_dialog_animation_background);
        }


    }

    public void setStudents(List<StudentBean> studentsList) {
        this.students = studentsList;
        // Before inflation, only the list is stored. After inflation, a new adapter replaces the
        // old one so the grid shows the new students.
        if (rootView != null && recyclerView != null) {
            adapter = new MultiPraiseViewAdapter(activity, students);
            recyclerView.setAdapter(adapter);
        }
    }


    public void hide() {
        if (animatorView != null) {
            animatorView.stop();
            animatorView = null;
        }
        try {
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }

            if (container != null) {
                // Removal is posted to the container's message queue. Clearing rootView there
                // makes ensureInflated build a new layout on the next show.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        if (rootView != null) {
                            // The view is removed from whatever parent currently holds it.
                            if (rootView.getParent() != null) {
                                ((ViewGroup) rootView.getParent()).removeView(rootView);
                            }
                            rootView = null;
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(String message) {
        // Nothing is shown without an activity, a provider and a lecture zone. A controller built
        // without a lesson stops here.
        if (activity == null || lectureZoneSource == null || lectureZoneSource.captureLectureZone() == null) {
            return;
        }
        ensureInflated();
        rootView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(message)) {
            setMessage("" + message);
        }
        animatorView.start();
        // 显示6秒后自动关闭，每秒刷新倒计时
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new CountDownTimer(6000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (countdownView != null) {
                    // Integer division truncates, so 5400 ms remaining displays "5s".
                    countdownView.setText((millisUntilFinished / 1000) + "s");
                }
            }

            @Override
            public void onFinish() {
                // When the timer finishes, the overlay hides itself about six seconds after show.
                hide();
            }
        };
        countdownTimer.start();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the close button registers this listener in ensureInflated.
        if (id == R.id.students_list_close_iv) {
            controller.onCloseClicked();
            hide();
        }
    }

    public void setMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // show calls this only after ensureInflated has looked up messageView.
        messageView.setText("" + message);
    }
}
