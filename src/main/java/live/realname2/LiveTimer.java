/*
 * Shows a countdown to endTime in a TextView and, once endTime has passed, the elapsed time plus
 * an optional total, with the total part drawn in yellow. A Handler message re-posts itself every
 * second while the running flag is set, and each tick calls updateTime against the approximate
 * server clock. start sets the flag and posts the first tick at once; stop, or release, removes
 * every pending message and clears the flag.
 */
package live.realname2;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import logging.Logger2;
import timeutil.TimeFormatter;

import com.baidu.homework.common.utils.DateUtils;
import com.syronix.airclass.live.playback.util.EventReporter;
import com.baidu.homework.R;

public class LiveTimer {
    boolean running = true;
    // Ticks once per second while running
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e("LiveTimerManager", "msg.what = " + msg.what);
            if (msg.what == 1100) {
                if (running) {
                    // The next tick is queued before updateTime runs, so the chain keeps going
                    // even if updateTime throws.
                    sendEmptyMessageDelayed(1100, 1000);
                    updateTime();
                }
            }
        }
    };
    private long endTime;
    private String total;
    private TextView timeView;
    private FragmentActivity activity;

    public LiveTimer(FragmentActivity activity, TextView textView, long endTime, String total) {
        this.activity = activity;
        this.timeView = textView;
        this.endTime = endTime;
        this.total = total;
    }

    void updateTime() {
        // sub is in milliseconds; with endTime 90,500 ms ahead, sub / 1000 gives 90 whole seconds
        // for formatCountdown, and a sub of exactly zero already takes the elapsed-time branch.
        long sub = endTime - DateUtils.getApproximateServerTimeMillis();
        if (sub > 0) {
            String text = "倒计时:" + TimeFormatter.formatCountdown(sub / 1000);
            timeView.setText(text);
        } else {
            try {
                String count = "";
                int t = 0;
                // A null or empty total adds no suffix; a digits-only total goes through
                // formatTotal, and any other text is appended as is. A digit string too large for
                // an int makes parseInt throw, which the catch below absorbs, leaving the previous
                // text on screen.
                if (!TextUtils.isEmpty(total)) {
                    if (TextUtils.isDigitsOnly(total)) {
                        t = Integer.parseInt(total);
                        count = "/" + TimeFormatter.formatTotal(t);
                    } else {
                        count = "/" + total;

                    }
                }
                // Elapsed seconds are (now - endTime) / 1000, truncated and then cast to int.
                SpannableStringBuilder builder = new SpannableStringBuilder(EventReporter.formatDuration((int) ((DateUtils.getApproximateServerTimeMillis() - endTime) / 1000)) + count);
                ForegroundColorSpan color = new ForegroundColorSpan(activity.getResources().getColor(R.color.yellow));
                String s = builder.toString();
                // The colour covers the text from the first slash to the end, the total suffix;
                // with no slash, nothing is coloured.
                int start = s.indexOf("/");
                if (start >= 0) {
                    builder.setSpan(color, start, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                timeView.setText(TextUtils.concat("直播中 ", builder));


            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    public void release() {
        stop();

    }

    /**
     * Both steps are needed: removing messages drops the queued tick, and clearing the flag stops
     * any tick that still runs from re-posting.
     */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        running = false;
    }

    /**
     * Calling start again without stop adds a second message chain, so updateTime would run twice
     * a second.
     */
    public void start() {
        running = true;
        handler.sendEmptyMessage(1100);
        Logger2.log("nmediamanager timer show " + endTime);
    }
}
