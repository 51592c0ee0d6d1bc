package com.baidu.homework.activity.live.main.card.commonClass;

import android.content.Context;
import android.view.View;

import com.baidu.homework.R;
import com.baidu.homework.common.utils.DateUtils;

/**
 * Fills a course card row: the course name and, before the course starts, the time left to its
 * start (the list redraws every second); once started, that it has started.
 */
public class CommonClassController {
    public static final int LAYOUT_ID = R.layout.live_common_class_item;

    private final Context context;

    public CommonClassController(Context context, String eventId, String prefix, String pageName, int type, int subType,
                                 boolean isLiveTab, int discountLimit) {
        this.context = context;
    }

    public CommonClassHolder createViewHolder(View view) {
        return new CommonClassHolder(view);
    }

    public void bindView(int position, int count, CommonClassHolder holder, CommonClassData item) {
        if (holder == null || item == null) {
            return;
        }
        if (holder.nameView != null) {
            holder.nameView.setText(item.courseName);
        }
        if (holder.timeView != null) {
            // startTime is in seconds, as the server sends it.
            long left = item.startTime * 1000L - DateUtils.getApproximateServerTimeMillis();
            if (left > 0) {
                long seconds = left / 1000L;
                String text = DateUtils.unitFormat((int) (seconds / 3600)) + ":"
                        + DateUtils.unitFormat((int) (seconds / 60 % 60)) + ":"
                        + DateUtils.unitFormat((int) (seconds % 60));
                holder.timeView.setText(context.getString(R.string.live_common_class_countdown, text));
            } else {
                holder.timeView.setText(R.string.live_common_class_started);
            }
        }
    }
}
