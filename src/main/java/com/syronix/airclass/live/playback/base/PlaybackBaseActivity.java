/*
 * Base screen for playing a recorded lesson. onCreate sets up a full-screen translucent window and
 * registers the page's request paths. It then reads the intent extras, with subclasses adding
 * their own through parseIntentExtras, and shows a loading status layout. A loader reports back
 * either a list of PlaybackInfo through playbackCallback or a single request result through
 * infoCallback. Both paths settle on currentInfo and end in loadAndShowVideo or
 * showPlaybackFragment, which builds the page fragment and posts a UI-config request. The stage
 * popup, the retry paths and the error path all rewrite currentInfo, statusLayout or pageFragment
 * and then re-enter that same flow. Most methods first hand the call to Robust's PatchProxy and
 * return early when it reports isSupported.
 */
package com.syronix.airclass.live.playback.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.homework.activity.live.base.AssetPathResolver;
import com.baidu.homework.activity.live.base.CueSource;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.PlaybackInfo;
import com.baidu.homework.common.net.model.v1.Playbackui_api_config;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.PlaybackViewModel;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.util.NumberParseUtil;
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.baidu.homework.livecommon.util.playback.PlayProgressManager;
import com.baidu.homework.livecommon.util.SoundManager;
import com.baidu.homework.livecommon.util.FullScreenUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.playback.playpageui.BanxuePageFragment;
import com.syronix.airclass.live.playback.playpageui.PlaybackPageFragment;
import com.syronix.airclass.live.playback.playpageui.PlaybackPageMathFragment;
import com.syronix.airclass.live.playback.viewmodel.VideoMapViewModel;
import com.syronix.airclass.live.playback.widget.PlayerStatusLayout;
import com.syronix.airclass.live.playback.util.PlaybackLog;
import com.syronix.airclass.services.apm.IAPMActivityService;
import com.syronix.arc.gate.Arc;
import com.syronix.airclass.live.playback.question.PlaybackQuestionPanel;

import playback.data.PlaybackArgs;
import callback.ResultCallback;
import locator.ServiceLocator;
import logreport.LogReportUtils;
import live.netrequest.NetRequests;
import parser.VideoMapParser;
import playback.PlaybackListener;
import playback.PlaybackLoader;
import playback.PlaybackRequestListener;
import app.playback.popup.PlaybackPopup;
import logging.Logger2;
import app.stat.StatKeys;
import net.NetListener;
import net.NetRequest2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.syronix.airclass.live.R;

/**
 * 回放页面
 */
public abstract class PlaybackBaseActivity extends LiveBaseActivity implements
        AssetPathResolver, CueSource {
    /**
     * Static hook that every PatchProxy.proxy call in this class reads; whenever that call reports
     * isSupported, the method returns before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Logger2 throwScreenConfig =
            new Logger2("throw_screen", true);

    /**
     * 课程ID
     */
    public long classId;
    /**
     * 直播课ID
     */
    public long lessonId;
    /**
     * Read from INPUT_IS_ONLINE and defaults to true. When it is false, loadAndShowVideo skips the
     * download step, and a "local" or "decrypt" status closes the page.
     */
    public boolean isOnline;
    /**
     * Not assigned in this class. When it equals an entry's liveRoomId, that entry wins over the
     * play-record match in onPlaybackInfos.
     */
    public String targetLiveRoomId;
    /**
     * Read from INPUT_ALLOW_4G and defaults to false; here it is only forwarded into the fragment
     * arguments.
     */
    public boolean allow4G;
    /**
     * Read from INPUT_TEACHING_TYPE and defaults to 0. It sets the status layout type, and 0
     * selects the plain or Banxue fragment while any other value selects the math fragment.
     */
    protected int teachingType;
    /**
     * Forwarded into the fragment arguments and reset to 0 on every stage switch the user makes.
     */
    public int encryptionMode;
    /**
     * 页面样式，为 1 时使用 BanxuePageFragment
     */
    protected int pageStyle;
    /**
     * Read from INPUT_FROM, so it is null when that extra is absent; it is only forwarded to the
     * fragment arguments.
     */
    protected String fromSource;
    /**
     * Holds the same list object the loader passed in, which onPlaybackInfos reorders in place.
     */
    public List<PlaybackInfo> playbackInfoList;
    /**
     * The entry being played. It is replaced by onPlaybackInfos, infoCallback and the stage radio
     * group, and loadAndShowVideo and showPlaybackFragment dereference it without a null check.
     */
    public PlaybackInfo currentInfo;
    public int videoHeight;
    /**
     * Parsed from the intent and matched against currentInfo's room id to pick selectedVideoMap.
     */
    public List<Videomap> videoMaps;
    /**
     * Assigned only when a map matches currentInfo's room or when exactly one map exists; the
     * UI-config request is sent only while it is non-null.
     */
    public Videomap selectedVideoMap;
    /**
     * Stays false until a UI-config response arrives, then reflects isBizTypeThree on that
     * response.
     */
    public boolean bizLineEnabled;

    /**
     * A new fragment is created on every showPlaybackFragment. showChoosePopup, startAnswerAnim
     * and the stage switch read it without a null check, so a page must have been shown before
     * they are called.
     */
    public PlaybackPageBaseFragment pageFragment;
    /**
     * Not created in this class; a subclass must set it before an online load reaches
     * loadAndShowVideo.
     */
    protected PlaybackLoader videoPlayLoader;

    /**
     * Looked up in initView; the loading, error and hidden states are all shown through it.
     */
    private PlayerStatusLayout statusLayout;
    private CheckedChangeListener checkedChangeListener;
    /**
     * Stays null until onPlaybackInfos yields at least one entry, and the popup calls skip it
     * while it is null.
     */
    private PlaybackPopup choosePopupAdapter;
    private NetRequest2 dataSource;
    private NetListener playbackData;
    /**
     * Launch time from the intent, or -1 when absent. onResume sets it back to -1 after logging,
     * so the page load is reported only once.
     */
    private long startTime;

    protected PlaybackListener playbackCallback = new PlaybackListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPlaybackInfos(List<PlaybackInfo> infos) {
            if (PatchProxy.proxy(new Object[]{infos}, this, changeQuickRedirect, false, 18347, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            // The list is stored as given. With more than one entry it is reordered and a current
            // entry is chosen; with exactly one entry that entry is played; a null or empty list
            // shows the error state.
            playbackInfoList = infos;
            // The size() > 1 test already implies the first two checks. Example: stages [1, 2, 4]
            // become [2, 1] and the stage-4 entry is dropped.
            if (infos != null && !infos.isEmpty() && playbackInfoList.size() > 1) {
                PlaybackInfo classInfo = null, speechInfo = null, oneofoneInfo = null;
                // 按 liveStage 2、1、3 的顺序重排，其余阶段剔除
                for (PlaybackInfo info : playbackInfoList) {
                    if (info.liveStage == 1) {
                        speechInfo = info;
                    }
                    if (info.liveStage == 3) {
                        oneofoneInfo = info;
                    }
                    if (info.liveStage == 2) {
                        classInfo = info;
                    }
                }
                // infos and playbackInfoList are one object, so clearing and refilling it also
                // reorders the loader's list.
                playbackInfoList.clear();
                if (classInfo != null) {
                    playbackInfoList.add(classInfo);
                }
                if (speechInfo != null) {
                    playbackInfoList.add(speechInfo);
                }
                if (oneofoneInfo != null) {
                    playbackInfoList.add(oneofoneInfo);
                }
                // No entry had stage 1, 2 or 3, so nothing is left to play.
                if (playbackInfoList.isEmpty()) {
                    showErrorState();
                    return;
                }
                // The popup uses checkedChangeListener, so initView must have run before this
                // callback fires.
                choosePopupAdapter = new PlaybackPopup(PlaybackBaseActivity.this, playbackInfoList);
                choosePopupAdapter.setupView(checkedChangeListener);

                // 寻找 currentInfo
                for (PlaybackInfo info : playbackInfoList) {
                    // Each entry's video id is parsed and queried together with its room id and 0.
                    // The entry counts as a match only when the record returns that same room id.
                    String liveRoomId = PlayProgressManager.queryVideoPlayRecord(NumberParseUtil.parseInt(info.videoId), info.liveRoomId, 0);
                    if (liveRoomId == null) {
                        continue;
                    }
                    if (liveRoomId.equals(info.liveRoomId)) {
                        currentInfo = info;
                        break;
                    }
                }

                // Runs even after a play-record match, so a matching targetLiveRoomId takes
                // priority; a null targetLiveRoomId matches nothing because String.equals(null) is
                // false.
                for (PlaybackInfo playbackInfo : playbackInfoList) {
                    if (playbackInfo.liveRoomId.equals(targetLiveRoomId)) {
                        currentInfo = playbackInfo;
                        break;
                    }
                }
                if (currentInfo == null) {
                    for (PlaybackInfo playbackInfo : playbackInfoList) {
                        if (playbackInfo.liveStage == 1) {
                            currentInfo = playbackInfo;
                            break;
                        }
                    }
                }

                if (currentInfo == null) {
                    currentInfo = playbackInfoList.get(0);
                }

                loadAndShowVideo();
                return;
            }
            // A single entry skips the stage filter, so it plays whatever its stage is.
            if (playbackInfoList != null && playbackInfoList.size() == 1) {
                choosePopupAdapter = new PlaybackPopup(PlaybackBaseActivity.this, playbackInfoList);
                choosePopupAdapter.setupView(checkedChangeListener);

                currentInfo = playbackInfoList.get(0);
                loadAndShowVideo();
                return;
            }
            // Reached when the list is null or empty.
            showErrorState();
        }

        @Override
        public void onStatus(String taskKey, String status, String message) {
            if (PatchProxy.proxy(new Object[]{taskKey, status, message}, this, changeQuickRedirect, false, 18346, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // 非在线播放时，本地文件或解密出错则退出页面
            if (!isOnline && ("local".equals(status) || "decrypt".equals(status))) {
                // When the dispatcher has a task for this key, its state is set to 3 before the
                // page finishes.
                if (GuardVideoInfoDispatcher.getInstance().getTask(taskKey) != null) {
                    GuardVideoInfoDispatcher.getInstance().getTask(taskKey).state = 3;
                }
                finish();
            }
            // The toast and error status appear for every status, including the case where
            // finish() was just called.
            ToastUtil.showToastText(message);
            if (statusLayout != null) {
                statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_ERROR);
            }
        }
    };

    /**
     * Used when the loader returns a single request result rather than a list. It builds
     * currentInfo itself and goes straight to showPlaybackFragment, so loadAndShowVideo's download
     * step is not run.
     */
    protected PlaybackRequestListener infoCallback = new PlaybackRequestListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onRequest(NetRequest2 request2, NetListener data) {
            if (PatchProxy.proxy(new Object[]{request2, data}, this, changeQuickRedirect, false, 18349, new Class[]{NetRequest2.class, NetListener.class}, Void.TYPE).isSupported) {
                return;
            }
            dataSource = request2;
            playbackData = data;

            // A new object replaces any earlier choice, and only the fields listed below are
            // copied from the listener.
            currentInfo = new PlaybackInfo();
            currentInfo.videoUrl = data.videoUrl;
            currentInfo.avatarHeight = data.avatarHeight;
            currentInfo.avatarWidth = data.avatarWidth;
            currentInfo.fileName = data.fileName;
            currentInfo.hardDecodeSwitch = data.hardDecodeSwitch;
            currentInfo.is3Screen = data.is3Screen;
            currentInfo.isEncryption = data.isEncryption;
            currentInfo.resolutionType = data.resolutionType;
            // A null URL means there is nothing to play, so the error state is shown instead of a
            // page.
            if (currentInfo.videoUrl == null) {
                showErrorState();
            } else {
                showPlaybackFragment();
            }
        }

        @Override
        public void onStatus(String taskKey, String status, String message) {
            if (PatchProxy.proxy(new Object[]{taskKey, status, message}, this, changeQuickRedirect, false, 18350, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // 非在线播放时，本地文件或解密出错则退出页面
            if (!isOnline && ("local".equals(status) || "decrypt".equals(status))) {
                if (GuardVideoInfoDispatcher.getInstance().getTask(taskKey) != null) {
                    GuardVideoInfoDispatcher.getInstance().getTask(taskKey).state = 3;
                }
                finish();
            }
            ToastUtil.showToastText(message);
            if (statusLayout != null) {
                statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_ERROR);
            }
        }
    };

    /**
     * Looks for an item named "bizLine" and returns true when its configVal JSON has bizType "3",
     * compared case-insensitively. optString turns a number into text, so both {"bizType":"3"} and
     * {"bizType":3} give true. A null or empty list, or no parsable bizLine item, gives false.
     */
    private boolean isBizTypeThree(List<Playbackui_api_config.SwitchConfigListItem> switchConfigList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{switchConfigList}, this, changeQuickRedirect, false, 18333, new Class[]{List.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (switchConfigList != null && !switchConfigList.isEmpty()) {
            for (Playbackui_api_config.SwitchConfigListItem item : switchConfigList) {
                if ("bizLine".equals(item.name)) {
                    try {
                        JSONObject jsonObject = new JSONObject(item.configVal);
                        String bizType = jsonObject.optString("bizType");
                        return "3".equalsIgnoreCase(bizType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Must run after setContentView, which provides the status layout, and after readIntentExtras,
     * which provides teachingType.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18328, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        statusLayout = (PlayerStatusLayout) findViewById(R.id.player_status_layout);
        statusLayout.setType(teachingType);
        statusLayout.setListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18351, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Tapping the status layout shows loading and leaves the actual reload to the
                // subclass's retryLoad.
                statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_LOADING);
                retryLoad();
            }
        }, new PlayerStatusLayout.StatusListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStatusChanged(PlayerStatusLayout.Status status) {
            }
        });
        statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_LOADING);

        // Created here so it exists before any loader callback builds the popup that needs it.
        checkedChangeListener = new CheckedChangeListener();
    }


    private void readIntentExtras() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18325, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        // Read with a -1 default, so onResume logs only when the launcher passed a positive time.
        startTime = getIntent().getLongExtra("startTime", -1);

        if (intent != null) {
            isOnline = intent.getBooleanExtra("INPUT_IS_ONLINE", true);
            allow4G = intent.getBooleanExtra("INPUT_ALLOW_4G", false);
            fromSource = intent.getStringExtra("INPUT_FROM");
            // Reads the map list from the intent under the INPUT_VIDEO_MAP key, with INPUT_BUNDLE
            // also passed to the parser.
            videoMaps = VideoMapParser.parseList(intent, "INPUT_VIDEO_MAP", "INPUT_BUNDLE");
            teachingType = intent.getIntExtra("INPUT_TEACHING_TYPE", 0);

            // The subclass hook runs last, so it can override any value read above.
            parseIntentExtras(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18324, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The APM service is told about creation before super.onCreate runs.
        ServiceLocator.getInstance().getService(IAPMActivityService.class).onCreate(this);
        super.onCreate(savedInstanceState);

        // Clears any load callback left on the shared SoundManager instance.
        SoundManager.getInstance().setLoadCallback(null);

        // Replaces the shared NetRequests path list with this page's four paths; onDestroy resets
        // it.
        NetRequests.clearAll();
        NetRequests.addUrl("/chat/ajax/videomessage");
        NetRequests.addUrl("/course/lesson/addvideosign");
        NetRequests.addUrl("/course/lesson/deletevideosign");
        NetRequests.addUrl("/course/lesson/videosignlesson");

        registerH5Widget();
        // Full screen, layout that may extend past the screen edges, and a translucent pixel
        // format, plus an immersive listener on the decor view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        FullScreenUtil.setImmersiveListener(getWindow().getDecorView());
        // Must precede initView, which looks up views in this layout.
        setContentView(R.layout.activity_rec_livemain_basic_playback, true);

        readIntentExtras();

        // Runs after readIntentExtras, so lessonId here is whatever parseIntentExtras set, or 0 if
        // it set nothing.
        Arc.logUpdateLessonID(String.valueOf(lessonId));

        initView();

        // 网络变化时的录播处理
        setNetChangeListener();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18326, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();

        // Undoes onCreate's shared setup and clears the static red-packet id set, so the next
        // playback page starts empty.
        NetRequests.reset();
        SoundManager.getInstance().release();
        PlaybackQuestionPanel.receivedRedPacketIds.clear();
        ServiceLocator.getInstance().getService(IAPMActivityService.class).onDestory(this);

        // Errors from the Arc logging calls are printed and ignored so they cannot interrupt
        // destruction.
        try {
            Arc.logWannaToCloudWithType("hall");
            Arc.logWannaToCloudWithType("rtc");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18327, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        if (startTime > 0) {
            LogReportUtils.logPageLoad("LivePlayBackPage_Show", null, startTime);
            startTime = -1;
        }
    }


    /**
     * Called when the status layout is tapped; the subclass restarts its own loading.
     */
    public abstract void retryLoad();

    /**
     * Online, this asks videoPlayLoader for the URLs for currentInfo's resolution with its
     * encryption flag and play key, then stores the returned URL and shows the page. A failure
     * shows a toast and the error state. Offline, it shows the page with currentInfo as it stands.
     * currentInfo, its m3u8Info and, online, videoPlayLoader must be non-null.
     */
    void loadAndShowVideo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18331, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isOnline) {
            videoPlayLoader.downloadPart(currentInfo.isEncryption, currentInfo.m3u8Info.videoPlayKey, 0,
                    videoPlayLoader.pickUrlsForResolution(currentInfo), "", new ResultCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(String videoUrl) {
                            if (PatchProxy.proxy(new Object[]{videoUrl}, this, changeQuickRedirect, false, 18352, new Class[]{String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The URL is written into the shared currentInfo before
                            // showPlaybackFragment publishes it to the view model.
                            currentInfo.videoUrl = videoUrl;
                            showPlaybackFragment();
                        }

                        @Override
                        public void onFailure(String msg) {
                            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 18353, new Class[]{String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            ToastUtil.showToastText(msg);
                            if (statusLayout != null) {
                                statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_ERROR);
                            }
                        }
                    });
        } else {
            showPlaybackFragment();
        }
    }

    /**
     * Retries with the existing currentInfo, whereas retryLoad leaves the reload to the subclass.
     */
    public void reloadPlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18339, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_LOADING);
        loadAndShowVideo();
    }

    // 解析页面 需要的信息
    public abstract void parseIntentExtras(Intent intent);

    /**
     * Picks the video map, syncs the popup, publishes the map and info to VideoMapViewModel, and
     * swaps in a new page fragment. When a map is selected, it then fetches the UI config.
     */
    void showPlaybackFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18332, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // With several maps, the one whose liveRoomId equals currentInfo's parsed room id is
        // chosen. For example, room "1024" picks the map with liveRoomId 1024.
        if (videoMaps != null && !videoMaps.isEmpty() && videoMaps.size() > 1) {
            for (Videomap videomap : videoMaps) {
                if (NumberParseUtil.parseInt(currentInfo.liveRoomId) == videomap.liveRoomId) {
                    selectedVideoMap = videomap;
                    break;
                }
            }
        } else if (videoMaps != null && videoMaps.size() == 1) {
            selectedVideoMap = videoMaps.get(0);
        }

        // Keeps the popup's selection in line with currentInfo, which may have come from the stage
        // logic rather than from a tap.
        if (choosePopupAdapter != null) {
            choosePopupAdapter.selectPlayback(currentInfo);
        }
        Bundle extras = PlaybackArgs.createArguments(
                lessonId, classId, isOnline, fromSource, teachingType,
                allow4G, encryptionMode, pageStyle);
        // Both values are set before the transaction is committed.
        VideoMapViewModel.getInstance(this).videoMap.setValue(selectedVideoMap);
        VideoMapViewModel.getInstance(this).playbackInfo.setValue(currentInfo);

        // teachingType 0 with pageStyle 1 gives BanxuePageFragment, and teachingType 0 with any
        // other style gives PlaybackPageFragment. Any non-zero teachingType gives
        // PlaybackPageMathFragment.
        if (teachingType == 0) {
            if (pageStyle == 1) {
                pageFragment = BanxuePageFragment.newInstance(extras);
            } else {
                pageFragment = PlaybackPageFragment.newInstance(extras);
            }
        } else {
            pageFragment = PlaybackPageMathFragment.newInstance(extras);
        }

        ft.replace(R.id.rec_playback_fragment_container, pageFragment);
        // commitAllowingStateLoss lets this run from async callbacks after onSaveInstanceState; if
        // state is later restored, the change is lost.
        ft.commitAllowingStateLoss();
        // The request needs a map's room id and is skipped without one. Errors are ignored,
        // leaving bizLineEnabled unchanged.
        if (selectedVideoMap != null) {
            NetRequests.post(this, Playbackui_api_config.Input.buildInput(lessonId, classId, selectedVideoMap.liveRoomId),
                    new Net.SuccessListener<Playbackui_api_config>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResponse(Playbackui_api_config response) {
                            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 18354, new Class[]{Playbackui_api_config.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (response != null) {
                                bizLineEnabled = isBizTypeThree(response.switchConfigList);
                                // Publishes a PlaybackState built from true and the student's
                                // course score to the activity-scoped PlaybackViewModel.
                                PlaybackViewModel.obtain(PlaybackBaseActivity.this).getState().setValue(new PlaybackViewModel.PlaybackState(true, response.studentInfo.courseScore));
                            }
                        }
                    }, new Net.ErrorListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onErrorResponse(NetError error) {
                        }
                    });
        }
    }

    /**
     * Does nothing while the activity is finishing. A touch outside does not close the dialog;
     * confirm dismisses it first and then runs the caller's listener, which must not be null.
     */
    public void showRetryDialog(final View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 18323, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_playback_error, null);
        customView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18348, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        dialog.setContentView(customView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void showErrorState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18330, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shows the error status and removes whatever fragment fills the container, so the
        // previous page does not stay visible behind the error.
        statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_ERROR);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.rec_playback_fragment_container);

        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Handles the stage popup's radio group. It acts only while the checked button is pressed, so
     * checks made from code rather than by touch do not trigger a reload.
     */
    public class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        CheckedChangeListener() {
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (PatchProxy.proxy(new Object[]{group, new Integer(checkedId)}, this, changeQuickRedirect, false, 18356, new Class[]{RadioGroup.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            RadioButton radioButton = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
            if (radioButton.isPressed()) {
                radioButton.setChecked(true);
                // Each radio button carries its PlaybackInfo as its tag.
                PlaybackInfo playbackInfo = (PlaybackInfo) radioButton.getTag();
                currentInfo = playbackInfo;

                // encryptionMode is cleared and loading is shown before the new stage is fetched.
                encryptionMode = 0;
                statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_LOADING);
                PlaybackLog.log(StatKeys.LIVE_STAGE_SWITCH, pageFragment.args, "liveStage", String.valueOf(currentInfo.liveStage));

                // The popup is dismissed, and the chosen stage then loads through the usual online
                // or offline path.
                resetChoosePopup();
                loadAndShowVideo();
            }
        }
    }

    public void resetChoosePopup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18338, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (choosePopupAdapter != null) {
            choosePopupAdapter.dismiss();
        }
    }

    /**
     * Never returns null: a missing list is replaced by a new empty one, which is stored in the
     * field.
     */
    public List<PlaybackInfo> getPlaybackInfoList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18342, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (playbackInfoList == null) {
            playbackInfoList = new ArrayList<>();
        }
        return playbackInfoList;
    }

    public int getPlaybackInfoCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18336, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Unlike getPlaybackInfoList, this does not create the list; it counts 0 while the list is
        // null.
        return playbackInfoList == null ? 0 : playbackInfoList.size();
    }

    public void refreshPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18335, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing until a page fragment exists.
        if (pageFragment != null) {
            pageFragment.initSubViews();
        }
    }

    @Override
    public void toggleToolBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18341, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (pageFragment != null) {
            pageFragment.togglePanel();
        }
    }

    public void showChoosePopup(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18337, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The log reads pageFragment.args before the popup null check, so this needs a shown page
        // even when there is no popup.
        PlaybackLog.log(StatKeys.CHOOSE_POPUP, pageFragment.args);
        if (choosePopupAdapter != null) {
            choosePopupAdapter.show(view);
        }
    }

    @Override
    public void startAnswerAnim(HybridWebView.ReturnCallback returnCallback, int timesecond) {
        if (PatchProxy.proxy(new Object[]{returnCallback, Integer.valueOf(timesecond)}, this, changeQuickRedirect, false, 18340, new Class[]{HybridWebView.ReturnCallback.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Forwards the web callback and time to the page fragment, which must already exist.
        pageFragment.handleWebReturn(returnCallback, timesecond);
    }

    public void hidePlayStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18329, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hides the status overlay; statusLayout must have been set up by initView.
        statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_HIDE);
    }

}
