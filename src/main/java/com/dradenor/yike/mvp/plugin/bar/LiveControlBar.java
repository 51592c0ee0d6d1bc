package com.dradenor.yike.mvp.plugin.bar;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenor.yike.mvp.R;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarComponentDiffConfigure;

import java.lang.ref.WeakReference;

/**
 * The classroom's control bar: the room type's layout in the controller panel, its entries shown
 * or hidden as the room type's configure says, a back entry that asks the request to quit, and
 * the clock. Shown, it hides itself after a while unless someone is operating it.
 */
public class LiveControlBar {

    /** What the bar asks of its room. */
    public interface Request {
        void quitPage();
    }

    /** Hides the bar some time after it was shown. */
    public static class MediaTimeHandler extends Handler {
        static final int MSG_HIDE = 1;
        static final long HIDE_DELAY_MS = 5000;
        private final WeakReference<LiveControlBar> barRef;

        public MediaTimeHandler(LiveControlBar bar) {
            super(Looper.getMainLooper());
            barRef = new WeakReference<>(bar);
        }

        public void delayHide() {
            removeMessages(MSG_HIDE);
            sendEmptyMessageDelayed(MSG_HIDE, HIDE_DELAY_MS);
        }

        public void cancelHide() {
            removeMessages(MSG_HIDE);
        }

        @Override
        public void handleMessage(Message msg) {
            LiveControlBar bar = barRef.get();
            if (msg.what == MSG_HIDE && bar != null && !bar.isOperating) {
                bar.showControlBar(false);
            }
        }
    }

    private final ViewGroup controllerPanel;
    private final ControlBarComponentDiffConfigure configure;
    private final Request request;
    private final View barView;
    private final MediaTimeHandler mediaTimeHandler;
    private final AbsLiveTimerManager timeManager;
    private boolean isOperating;
    private boolean onlyTeacherChat;

    public LiveControlBar(ViewGroup controllerPanel, ControlBarComponentDiffConfigure configure, Request request) {
        this.controllerPanel = controllerPanel;
        this.configure = configure;
        this.request = request;
        barView = LayoutInflater.from(controllerPanel.getContext()).inflate(configure.getLayout(), controllerPanel, false);
        controllerPanel.addView(barView);
        configure.onLayoutInflated(controllerPanel);
        barView.findViewById(R.id.control_bar_back).setOnClickListener(v -> {
            if (this.request != null) {
                this.request.quitPage();
            }
        });
        View onlyTeacher = barView.findViewById(R.id.control_bar_only_teacher_chat);
        onlyTeacher.setOnClickListener(v -> {
            onlyTeacherChat = !onlyTeacherChat;
            v.setSelected(onlyTeacherChat);
        });
        refresh();
        mediaTimeHandler = configure.configAutoDelayHideControlBarDelegate(this);
        timeManager = configure.configLiveTimeManager(this);
        if (timeManager != null) {
            timeManager.startTime();
        }
        showControlBar(true);
    }

    public Request getRequest() {
        return request;
    }

    /** Shows or hides each entry as the configure says now. */
    public void refresh() {
        show(R.id.control_bar_only_teacher_chat, configure.visibleOnlyTeacherChatComponent());
        show(R.id.control_bar_help_center, configure.visibleHelpCenterFunComponent());
        show(R.id.control_bar_score, configure.visibleScoreFunComponent());
        show(R.id.control_bar_clear_chat, configure.visibleClearChatMsgFunComponent());
        show(R.id.control_bar_definition, configure.visibleDefinitionFunComponent());
        show(R.id.control_bar_full_screen, configure.visibleFullScreenComponent());
        show(R.id.control_bar_key_label, configure.visibleKeyLabelFunComponent());
        show(R.id.control_bar_speed, configure.visibleSpeedFunComponent());
        show(R.id.control_bar_fast_mode, configure.visibleFastModeFunComponent());
        show(R.id.control_bar_pause_resume, configure.visiblePauseAndResumeFunComponent());
        show(R.id.control_bar_label_list, configure.visibleLabelListFunComponent());
    }

    private void show(int id, boolean visible) {
        barView.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showControlBar(boolean show) {
        controllerPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        if (mediaTimeHandler == null) {
            return;
        }
        if (show && !isOperating) {
            mediaTimeHandler.delayHide();
        } else {
            mediaTimeHandler.cancelHide();
        }
    }

    public boolean isShowing() {
        return controllerPanel.getVisibility() == View.VISIBLE;
    }

    public void switchVisibility() {
        showControlBar(!isShowing());
    }

    /** While the user operates the bar it stays; when done, the hide timer starts again. */
    public void setOperating(boolean operating) {
        isOperating = operating;
        showControlBar(isShowing());
    }

    public void setEntryClickable(int id, boolean clickable) {
        View entry = barView.findViewById(id);
        entry.setEnabled(clickable);
        entry.setAlpha(clickable ? 1f : 0.4f);
    }

    /** The definition entry's text; with colours, the text is drawn in that gradient. */
    public void updateDefinitionSummary(CharSequence text, int[] colors, float[] positions) {
        TextView definition = barView.findViewById(R.id.control_bar_definition);
        definition.setText(text);
        if (colors != null && colors.length > 1) {
            float width = definition.getPaint().measureText(String.valueOf(text));
            definition.getPaint().setShader(new LinearGradient(0, 0, width, 0, colors, positions, Shader.TileMode.CLAMP));
        } else {
            definition.getPaint().setShader(null);
        }
        definition.invalidate();
    }

    public boolean isDefinitionViewVisible() {
        return barView.findViewById(R.id.control_bar_definition).getVisibility() == View.VISIBLE;
    }

    public boolean isOnlyTeacherChat() {
        return onlyTeacherChat;
    }

    public void onResume() {
        if (timeManager != null) {
            timeManager.barTimerOnResume();
        }
    }

    public void onStop() {
        if (timeManager != null) {
            timeManager.barTimerOnStop();
        }
    }

    public void release() {
        if (mediaTimeHandler != null) {
            mediaTimeHandler.removeCallbacksAndMessages(null);
        }
        if (timeManager != null) {
            timeManager.release();
        }
        controllerPanel.removeView(barView);
    }
}
