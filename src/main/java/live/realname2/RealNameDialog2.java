/*
 * Shows a bottom-sheet dialog asking whether the student's real name should be displayed, stores
 * the choice locally and reports it to the server. show4, or init, must run first: it sets the
 * activity reference and lesson id, inflates and shows the layout, and binds the views that
 * showWindow and setMessage rely on. showWindow logs a stat event and queues a RealNameWindow,
 * holding a weak reference to this object, in LiveRoomWindowManager. Confirm and cancel call
 * onChoice, which updates two uid sets in preferences and then posts the result; the close icon
 * only logs and dismisses.
 */
package live.realname2;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.config2.LiveCommonHelper;
import app.dialog.BottomDialogFactory;
import app.stat.StatKeys;
import live.netrequest.NetRequests;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Displaystudentname;
import com.baidu.homework.common.net.model.v1.RealNameShowedUids;
import com.baidu.homework.common.net.model.v1.ShowRealNameUids;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.syronix.common.logger.Log;
import com.dradenor.yike.screen.window.LiveRoomWindowManager;
import com.dradenor.yike.screen.window.RealNameWindow;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import com.baidu.homework.R;

public class RealNameDialog2 {

    private BottomDialogFactory dialogUtil = new BottomDialogFactory();
    /**
     * Holds the activity weakly, so showWindow rechecks it for null and for finishing before using
     * it.
     */
    private WeakReference<FragmentActivity> activityRef;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView messageView;
    private long lessonId;


    private Log logger = new Log(getClass(), true);

    /**
     * 选择显示或者不显示
     */
    private void onChoice(boolean show) {
        //是否弹过
        saveShowState(show);
        //上传服务端
        reportResult(show);
    }

    /**
     * 上传服务端
     */
    private void reportResult(boolean show) {
        logger.e("真实姓名显示结果上报，是否显示" + show);
        // Confirm sends "2" and cancel sends "1". Both listeners only log, and the local
        // preferences are already saved before the request goes out.
        NetRequests.post(LiveCommonHelper.getApplication(), Displaystudentname.Input.buildInput(show ? "2" : "1"), new Net.SuccessListener<Displaystudentname>() {
            @Override
            public void onResponse(Displaystudentname response) {
                logger.e("真实姓名显示结果上报成功！");

            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                logger.e("真实姓名显示结果上报失败！");

            }
        });
    }

    /**
     * 是否弹过
     */
    private void saveShowState(boolean show) {
        // This set marks that the dialog has been answered, whatever the choice. The uid is added
        // once and the preference is rewritten only when it was not there yet.
        LiveCommonPreference preference = LiveCommonPreference.KEY_LIVE_REALNAME_DIALOG_SHOWED_UIDS;
        RealNameShowedUids uids = LivePreferenceUtils.getObject(preference, RealNameShowedUids.class);
        long myUid = LiveCommonHelper.getInstance().getUid3();
        // A missing stored object or a null list is replaced with an empty one, so the first
        // answer creates the entry.
        if (uids == null) {
            uids = new RealNameShowedUids();
        }

        if (uids.list == null) {
            uids.list = new HashSet<Long>();
        }
        if (!uids.list.contains(myUid)) {
            uids.list.add(myUid);
            LivePreferenceUtils.putObject(preference, uids);
        }
        // This second set holds only uids that chose to show the name: a confirm adds the uid, and
        // a cancel removes it. Each branch writes only when the set actually changes.
        LiveCommonPreference show_preference = LiveCommonPreference.KEY_LIVE_REALNAME_SHOW_UIDS;
        ShowRealNameUids show_uids = LivePreferenceUtils.getObject(show_preference, ShowRealNameUids.class);
        if (show) {
            if (show_uids == null) {
                show_uids = new ShowRealNameUids();
            }

            if (show_uids.list == null) {
                show_uids.list = new HashSet<Long>();
            }
            if (!show_uids.list.contains(myUid)) {
                show_uids.list.add(myUid);
                LivePreferenceUtils.putObject(show_preference, show_uids);
            }

        } else {
            // When nothing is stored yet, a cancel has nothing to remove and writes nothing.
            if (show_uids != null) {
                if (show_uids.list != null) {
                    if (show_uids.list.contains(myUid)) {
                        show_uids.list.remove(myUid);
                        LivePreferenceUtils.putObject(show_preference, show_uids);
                    }
                }
            }
        }

    }


    /**
     * Runs after the dialog is shown; each id must exist in dialog_real_name, or the listener
     * setup throws.
     */
    private void bindViews(View root) {
        ImageView closeImageView = root.findViewById(R.id.close_dialog);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing leaves both preference sets and the server untouched, so the dialog
                // counts as not yet answered.
                StatisticsBase.onNlogStatEvent(StatKeys.REALNAME_CLOSE_CLICK.name, new String[]{"LessonID", "" + lessonId});

                dismiss();
            }
        });
        cancelButton = root.findViewById(R.id.realname_cancel);
        confirmButton = root.findViewById(R.id.realname_confirm);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is saved and reported before the stat event and the dismiss.
                onChoice(false);
                StatisticsBase.onNlogStatEvent(StatKeys.REALNAME_HIDE_CLICK.name, new String[]{"LessonID", "" + lessonId});


                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChoice(true);
                StatisticsBase.onNlogStatEvent(StatKeys.REALNAME_SHOW_CLICK.name, new String[]{"LessonID", "" + lessonId});

                dismiss();
            }
        });
        messageView = root.findViewById(R.id.user_code_tips_textview);
    }


    /**
     * 显示弹窗
     */
    public void showWindow() {
        // activityRef is only set in show4, so calling this earlier throws.
        FragmentActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        StatisticsBase.onNlogStatEvent(StatKeys.REALNAME_DIALOG_SHOW.name, new String[]{"LessonID", "" + lessonId});
        LiveRoomWindowManager.getInstance().add(new RealNameWindow(new WeakReference<RealNameDialog2>(this)));

    }

    /**
     * 关闭弹窗
     */
    public void dismiss() {
        // Does nothing when no view dialog is currently showing.
        if (dialogUtil != null && dialogUtil.isShowViewDialog()) {
            dialogUtil.dismissViewDialog();
        }
    }

    public void show4(FragmentActivity activity, long lessonId) {
        this.activityRef = new WeakReference<FragmentActivity>(activity);
        this.lessonId = lessonId;
        activity = activityRef.get();
        if (activity == null) {
            return;
        }

        // The layout is inflated with no parent, and the dialog factory attaches it.
        View root = activity.getLayoutInflater().inflate(R.layout.dialog_real_name, null);

        Dialog dialog = dialogUtil.viewDialog(activity)
                .view(root)
                .show();
        if (dialog != null) {
            // A colour value of 0 is fully transparent, so only the inflated layout's own
            // background shows.
            dialog.findViewById(R.id.design_bottom_sheet).setBackgroundColor(0);

        }
        bindViews(root);

    }


    /** The same as show4, as the big-class room opens the dialog. */
    public void init(FragmentActivity activity, long lessonId) {
        show4(activity, lessonId);
    }

    public void setMessage(String message) {
        // messageView is set in bindViews, so this throws before show4 has run.
        messageView.setText(message);
    }
}
