package com.syronix.airclass.live.playback.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.syronix.airclass.live.playback.util.PlaybackLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The lesson playback's progress bar: besides the drag of {@link PlaybackSeekView}, it marks the
 * timed exercises of the lesson on the bar (a tap on a mark seeks to it) and, while the bar is
 * dragged onto an exercise, shows that exercise's type in a card above it.
 */
public class PlaybackMathSeekView extends PlaybackSeekView {

    public interface OnSeekListener {
        void onStartChange(float progress);

        void onChangeProgress(float progress);

        void onEndChange(float progress);

        /** The position (ms) that a drag to this rate of the bar seeks to. */
        int getSeekPosition(float progress);
    }

    private final FrameLayout pointLayer;
    private List<Videomap.ExerciseNewListItem> questionItems = new ArrayList<>();
    private int type;
    private boolean seekStatus;
    private int pointsWidth = -1;
    private int pointsDuration = -1;

    public PlaybackMathSeekView(Context context) {
        this(context, null);
    }

    public PlaybackMathSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointLayer = new FrameLayout(context);
        addView(pointLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setType(int teachingType) {
        this.type = teachingType;
    }

    public void setQuestionItems(List<Videomap.ExerciseNewListItem> items) {
        questionItems = items == null ? new ArrayList<Videomap.ExerciseNewListItem>() : items;
        pointsWidth = -1;
    }

    public SeekBar getmSeekBar() {
        return seekBar;
    }

    public void setOnSeekListener(final OnSeekListener listener) {
        super.setOnSeekListener(listener == null ? null : new SeekListener() {
            @Override
            public void onStartChange(float progressRate) {
                listener.onStartChange(progressRate);
            }

            @Override
            public void onChangeProgress(float progressRate) {
                listener.onChangeProgress(progressRate);
                showQuestionCard(PlaybackLog.getExercise(questionItems, listener.getSeekPosition(progressRate)));
            }

            @Override
            public void onEndChange(float progressRate) {
                dismissQuestionCardPopupWindow();
                listener.onEndChange(progressRate);
            }

            @Override
            public int calculateSeekPosition(float progressRate) {
                return listener.getSeekPosition(progressRate);
            }
        });
    }

    /**
     * Puts a mark on the bar for each timed exercise (at its start, for a bar this wide and a video
     * this long); a tap on a mark hands its start to the callback. Laid out again only when the
     * width or the duration changes.
     */
    public void initSeekPointView(int width, int duration, final ResultCallback<Integer> seekCallback) {
        if (duration <= 0 || (width == pointsWidth && duration == pointsDuration)) {
            return;
        }
        pointsWidth = width;
        pointsDuration = duration;
        pointLayer.removeAllViews();
        for (final Videomap.ExerciseNewListItem item : questionItems) {
            View point = new View(getContext());
            point.setBackgroundColor(type == 0 ? Color.parseColor("#FFFFB300") : Color.parseColor("#FF42A5F5"));
            LayoutParams params = new LayoutParams(dp(6), dp(6), Gravity.CENTER_VERTICAL);
            params.leftMargin = (int) (width * Math.min(1f, item.startTime / (float) duration));
            point.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (seekCallback != null) {
                        seekCallback.callback((int) item.startTime);
                    }
                }
            });
            pointLayer.addView(point, params);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void showQuestionCard(Videomap.ExerciseNewListItem item) {
        if (item == null || TextUtils.isEmpty(item.exerciseTypeName) || getWindowToken() == null) {
            dismissQuestionCardPopupWindow();
            return;
        }
        if (keyPointPopup == null) {
            TextView card = new TextView(getContext());
            card.setBackgroundColor(Color.parseColor("#E6333333"));
            card.setTextColor(Color.WHITE);
            card.setPadding(dp(8), dp(4), dp(8), dp(4));
            keyPointPopup = new PopupWindow(card, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        ((TextView) keyPointPopup.getContentView()).setText(item.exerciseTypeName);
        if (!keyPointPopup.isShowing()) {
            keyPointPopup.showAsDropDown(this, 0, -getHeight() - dp(32));
        }
    }

    /** While a slide on the video seeks, the bar counts as dragged, so progress ticks leave it alone. */
    public void setSeekStatus(boolean seeking) {
        this.seekStatus = seeking;
    }

    @Override
    public boolean isDragging() {
        return super.isDragging() || seekStatus;
    }

    public void dismissQuestionCardPopupWindow() {
        dismissKeyPointPopupWindow();
    }
}
