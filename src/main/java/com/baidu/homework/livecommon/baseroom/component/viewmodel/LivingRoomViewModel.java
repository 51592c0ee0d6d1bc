package com.baidu.homework.livecommon.baseroom.component.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

/**
 * The live room's shared state, one per room activity: the room's components write it and the
 * others observe it. Fast mode, the stage state (who is on stage or on the mic), permissions and
 * the room's status. A name that callers use for the same value points at the same object.
 */
public class LivingRoomViewModel extends ViewModel {
    /** Fast (low-bandwidth) mode: student videos off. */
    public final MutableLiveData<Boolean> fastMode = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> fastModeData = fastMode;
    public final MutableLiveData<Boolean> fastModeLiveData = fastMode;

    public final MutableLiveData<Boolean> cameraPermissionGranted = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> cameraPermission = cameraPermissionGranted;
    /** The own camera may be on: its permission is granted. */
    public final MutableLiveData<Boolean> cameraOn = cameraPermissionGranted;

    /** The latest stage change (a student put on or taken off the stage). */
    public final MutableLiveData<RoomState> resumeParams = new MutableLiveData<>();
    /** The interaction state restored for an offline (cached) lesson. */
    public final MutableLiveData<RoomState> offlineCourseModelDataList = new MutableLiveData<>();

    public final MutableLiveData<MicState> micStateLiveData = new MutableLiveData<>();
    public final MutableLiveData<MicStatus> micStatusData = new MutableLiveData<>();

    public final MutableLiveData<Boolean> videoFullScreen = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> manualCloseInteract = new MutableLiveData<>(false);
    /** Set when a logout signal for this lesson came: the "signed in elsewhere" notice shows. */
    public final MutableLiveData<Boolean> showTopDownloadingView = new MutableLiveData<>();
    /** True: the user was logged out (isFromLcs: by the long connection). */
    public final MutableLiveData<Boolean> logoutEvent = new MutableLiveData<>();
    /** True while the lesson is live. */
    public final MutableLiveData<Boolean> liveStatus = new MutableLiveData<>();

    /** The room activity's view model. */
    public static LivingRoomViewModel of(FragmentActivity activity) {
        return ViewModelProviders.of(activity).get(LivingRoomViewModel.class);
    }

    public static LivingRoomViewModel get(FragmentActivity activity) {
        return of(activity);
    }

    public static LivingRoomViewModel getViewModel(FragmentActivity activity) {
        return of(activity);
    }

    public static LivingRoomViewModel obtain(FragmentActivity activity) {
        return of(activity);
    }

    public static LivingRoomViewModel getInstance(FragmentActivity activity) {
        return of(activity);
    }

    /** True when the latest stage change put streamId on the stage. */
    public static boolean isOnStage(Context context, String streamId) {
        if (!(context instanceof FragmentActivity) || TextUtils.isEmpty(streamId)) {
            return false;
        }
        RoomState state = of((FragmentActivity) context).resumeParams.getValue();
        return state != null && state.onStage && streamId.equals(state.streamId);
    }

    /** A stage or mic state of one stream. */
    public static class RoomState {
        public boolean onStage;
        public boolean onMic;
        public String streamId = "";
        public Object stuType;
    }

    /** A student put on or taken off the stage, with the avatar type of the view. */
    public static class ResumeParams extends RoomState {
        public Object type;

        public static ResumeParams obtain() {
            return new ResumeParams();
        }
    }

    /** A student put on or taken off the stage in a mix room. */
    public static class OnStageState extends RoomState {
        public static OnStageState obtain() {
            return new OnStageState();
        }
    }

    /** The student's mic joined with the teacher (the avatar types on both sides). */
    public static class MicState {
        public boolean isMicOn;
        public String streamId = "";
        public Object teacherType;
        public Object studentType;

        public static MicState obtain() {
            return new MicState();
        }
    }

    /** A student joined (inMic) or left the multi-mic; viewType is the avatar left. */
    public static class MicStatus<T> {
        public boolean inMic;
        public String streamId = "";
        public T viewType;
    }
}
