/*
 * Runs a manual test screen for a stream engine: buttons create, initialize, start, stop and
 * release a single RtcStreamController, and a list of rows each pulls and controls one remote
 * user's stream. The initialized flag is the shared gate: every action except initialization
 * checks it first and shows a toast instead of calling the engine. It becomes true only in the
 * engine's onInitSuccess callback and false only in releasePlayer. Each row's state lives in a
 * StreamItem in items; the adapter reads that state on every bind and the row buttons change it
 * and then call notifyDataSetChanged.
 */
package com.syronix.player.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.common.utils.ViewUtils;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

import java.util.ArrayList;

import player.stream.RtcMode;
import player.stream.SdkConfig;
import player.stream.SoundLevelBean;

import evtelin.AudioRecordListener;
import evtelin.StreamMarker;
import evtelin.RtcStreamController;
import evtelin.StreamEngine;
import evtelin.StreamEventListener;
import evtelin.StreamEvents;

import logging.Logger2;

import logging.LogHelper;

import share.ToastHelper;
import com.baidu.homework.R;

/**
 * The screen holds one engine at a time in streamPlayer; initPlayer creates a new controller on
 * each call and releasePlayer drops its views.
 */
public class StreamTestActivity extends ZybBaseActivity {
    public Logger2 logger = new Logger2("IntroActivity", true);
    private TextView initButton, releaseButton, playButton, addButton;
    private CheckBox streamCheckBox;
    protected StreamEngine streamPlayer;
    private RecyclerView recyclerView;
    private PullOperateAdapter adapter;
    /**
     * Set true only by onInitSuccess and false only by releasePlayer; a failed or skipped init
     * leaves it false.
     */
    private boolean initialized = false;
    /**
     * Backs the adapter, so its size is the row count and each index maps to one row.
     */
    private ArrayList<StreamItem> items = new ArrayList<>();
    /**
     * Numbers rows; testData uses post-increment and nextSequence pre-increment, so after the two
     * seeded rows (0 and 1) the counter is 2 and the first added row gets 3.
     */
    private int sequence = 0;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Intent createIntent(Context context) {
        return new Intent(context, StreamTestActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before testData, which fills EditTexts found in this layout,
        // and before the RecyclerView is looked up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_main_new);
        // Seeding items before initRecycler means the first layout already shows the two sample
        // rows.
        testData();
        initView();
        initRecycler();
    }

    private void initRecycler() {
        recyclerView = findViewById(R.id.recycler);
        // The adapter reads items directly, so later changes only appear after
        // notifyDataSetChanged.
        adapter = new PullOperateAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        initButton = findViewById(R.id.btnInit);
        releaseButton = findViewById(R.id.btn_destroy);
        playButton = findViewById(R.id.btn_play);
        addButton = findViewById(R.id.btn_add);
        streamCheckBox = findViewById(R.id.preview_checkbox);
        // Initialization is refused while initialized is true, so a second controller is not built
        // over a live one.
        initButton.setOnClickListener(v -> {
            if (initialized) {
                ToastHelper.show("已经初始化");
            } else {
                initPlayer();
            }
        });

        releaseButton.setOnClickListener(v -> {
            if (!initialized) {
                ToastHelper.show("未初始化");
            } else {
                releasePlayer();
            }
        });

        findViewById(R.id.attach_view).setOnClickListener(v -> {
            attachPlayerView();
        });

        playButton.setOnClickListener(v -> {
            startPlay();
        });
        addButton.setOnClickListener(v -> {
            // New rows get a sequence number but no uid; the user types the uid in the row before
            // pulling.
            StreamItem item = new StreamItem();
            item.sequence = nextSequence();
            items.add(item);
            adapter.notifyDataSetChanged();
        });

        findViewById(R.id.stop).setOnClickListener(v -> {
            if (!initialized) {
                ToastHelper.show("未初始化");
            } else {
                // Like the other engine calls here, this is reached only after the initialized
                // check.
                streamPlayer.stopStream("", -1, "", "");
            }
        });


        findViewById(R.id.stop_audio_listen).setOnClickListener(v -> {
            if (!initialized) {
                ToastHelper.show("未初始化");
            } else {
                streamPlayer.stopAudioListener();
            }
        });
    }

    private void startPlay() {
        if (!initialized) {
            ToastHelper.show("未初始化");
            return;
        }
        // Called from the play button and from onFirstFrameCaptured; the guard above covers both
        // paths.
        streamPlayer.startStream(RtcMode.RTC_LIVE, true, true);
    }

    private void attachPlayerView() {
        if (!initialized) {
            ToastHelper.show("未初始化");
            return;
        }
        FrameLayout container = findViewById(R.id.surface_container);
        // Clearing first keeps at most one local view in the container when attach is pressed
        // again or onInitSuccess runs after a manual attach.
        container.removeAllViews();
        container.addView(streamPlayer.getLocalView());
    }

    private void testData() {
        ((EditText) findViewById(R.id.room_id_input)).setText("1986266-842076653");
        ((EditText) findViewById(R.id.uid_input)).setText("269131775");
        // Post-increment gives these rows sequence 0 and 1 and leaves the counter at 2.
        items.add(new StreamItem(sequence++, "433869300"));
        items.add(new StreamItem(sequence++, "1111"));
    }

    private void releasePlayer() {
        // onDestroy calls this even when the engine was never initialized, so this branch only
        // logs.
        if (!initialized) {
            LogHelper.log.e("test", "releasePlayer 未初始化，直接返回");
            return;
        }
        streamPlayer.release();
        // Clearing the flag right after release makes every guarded button refuse until a new init
        // succeeds.
        initialized = false;
        FrameLayout container = findViewById(R.id.surface_container);
        container.removeAllViews();
        // Every row loses its surface and pulling state because those views came from the released
        // engine; notifyDataSetChanged then rebinds rows with empty video containers.
        for (StreamItem item : items) {
            item.surfaceView = null;
            item.pulling = false;
        }
        adapter.notifyDataSetChanged();
        // Re-enabling the checkbox ends the lock set at the start of initPlayer.
        streamCheckBox.setEnabled(true);
    }

    private void initPlayer() {
        streamPlayer = new RtcStreamController(this, false);
        // The checkbox stays disabled from the start of init until a release or a failed init
        // enables it again.
        streamCheckBox.setEnabled(false);
        // Listeners are attached before initEngine is called further down, so the result callbacks
        // are in place when the engine starts.
        streamPlayer.setEventListener(new StreamEventListener() {
            @Override
            public void onInitSuccess() {
                // This is the only place the flag turns true; the local view is attached here
                // because attachPlayerView itself requires the flag.
                initialized = true;
                attachPlayerView();
            }

            @Override
            public void onInitError(int code, String msg) {
                // The flag stays false, so the init button can be used again after this release.
                ToastHelper.show("初始化失败");
                streamPlayer.release();
                streamCheckBox.setEnabled(true);
            }

            @Override
            public void onSubscribe() {
                // Registers this same listener object with StreamEvents once the engine reports
                // onSubscribe.
                StreamEvents.addEventListener(this);
            }


            @Override
            public void onFirstFrameCaptured() {
                // Starting playback on the first captured frame means playback starts without
                // pressing the play button once capture is running.
                startPlay();
            }

            @Override
            public void onReload() {

            }

            @Override
            public void onPlaySuccess(String uid) {

            }

            @Override
            public void onPlayFail(int code, String msg, int extra) {

            }

            @Override
            public void onRoomConnectStateChange(int state) {

            }

            @Override
            public void onRemoteStudentPublish(String uid) {

            }

            @Override
            public void onReleaseSuccess() {

            }


            @Override
            public void onUserMuted(String uid, boolean isMute) {

            }

            @Override
            public void onPublishSuccess(String uid) {

            }

            @Override
            public void onPublishFailed(String uid, int code) {

            }

            @Override
            public void onSdkError(int errorCode, String errorMsg) {

            }

            @Override
            public void onRemoteStudentUnpublish(String uid) {

            }

            @Override
            public void onMicPushSuccess() {

            }

            @Override
            public void onMicPushFail(int code, String msg) {

            }

            @Override
            public void onRemoteStudentOffLine(String uid) {

            }

            @Override
            public void onRemoteStudentJoined(String uid) {

            }

            @Override
            public void onCameraOpenError() {

            }

            @Override
            public void onCameraDisconnect() {

            }

            @Override
            public void onInputStreamEndSwitchDefinition() {

            }

            @Override
            public void onRefreshSdk() {

            }

            @Override
            public void onInputStreamStartSwitchDefinition() {

            }

            @Override
            public void onInputStreamSwitchDefinitionFail(ZmsEngineStreamDefinition oldDefinition) {

            }

            @Override
            public void onMicConnectFail(int code, String msg) {

            }

            @Override
            public void onMicConnectSuccess() {

            }

            @Override
            public void onFirstFrame(String uid) {

            }

            @Override
            public void onVideoSizeChanged(String uid, int width, int height) {

            }

            @Override
            public void onInputStreamNeedSwitchDefinition() {

            }

            @Override
            public void onInputStreamPackReceivePerBytes(int totalBytes, boolean external) {

            }

            @Override
            public void onLocalScreenShot(String path, int width, int height) {

            }

            @Override
            public void onAccMobileRxTip(long duration) {

            }

            @Override
            public void netIsBadToast() {

            }

            @Override
            public void onMediaInfo(String uid, long type, String info) {

            }
        });

        // The audio listener is also registered before initEngine; its callbacks are left empty on
        // this screen.
        streamPlayer.addAudioRecordListener(new AudioRecordListener() {

            @Override
            public void onAudioRecordCallback(byte[] byteBuffer, int sampleRateInHz, int numberOfChannels, int numberOfBits, int len, String uid) {

            }

            @Override
            public void onStartSucess() {

            }

            @Override
            public void onSelfSoundLevel(String uid, float level) {

            }

            @Override
            public void onOthersSoundLevel(SoundLevelBean[] levels) {

            }

            @Override
            public void onStartError(String msg) {

            }
        });
        //开始初始化
        String uid = ((EditText) findViewById(R.id.uid_input)).getText().toString();
        String roomId = ((EditText) findViewById(R.id.room_id_input)).getText().toString();
        // Without a uid the engine is never initialized: the controller already exists but
        // initialized stays false and only the checkbox is unlocked again.
        if (!TextUtils.isEmpty(uid)) {
            SdkConfig sdkConfig = new SdkConfig();
            sdkConfig.appId = "YOUR_APP_ID";
            sdkConfig.token = "YOUR_TOKEN";
            sdkConfig.userId = uid;
            sdkConfig.roomId = roomId;
            sdkConfig.userName = "test";
            sdkConfig.roomName = "test_room";

            // Completion is reported asynchronously through onInitSuccess or onInitError rather
            // than by this call returning.
            streamPlayer.initEngine(sdkConfig, "https://c2.stream.example", "https://c2.stream.example", new StreamMarker() {

            });
        } else {
            ToastHelper.show("uid为空");
            streamCheckBox.setEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending main-thread callbacks are dropped before the engine is released, so none run
        // against a destroyed screen.
        mainHandler.removeCallbacksAndMessages(null);
        releasePlayer();
    }

    /**
     * Declared as an inner class so bind code can reach items, initialized, streamPlayer and
     * adapter of the enclosing activity.
     */
    public class PullOperateAdapter extends RecyclerView.Adapter<PullOperateViewHolder> {

        @NonNull
        @Override
        public PullOperateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @NonNull
        public PullOperateViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(StreamTestActivity.this).inflate(R.layout.item_stream_pull_stream, parent, false);
            return new PullOperateViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PullOperateViewHolder holder, int position) {
            bindItem(holder, position);

        }

        /**
         * Click listeners are set anew on each bind and capture this row's item and holder, so a
         * recycled holder always acts on the item it currently shows.
         */
        public void bindItem(@NonNull PullOperateViewHolder holder, int position) {
            StreamItem item = items.get(position);
            // Recycled holders may still hold another row's surface, so the container is emptied
            // before this row's surface is added.
            holder.videoContainer.removeAllViews();
            if (item.surfaceView != null) {
                // The surface may still sit in the container of the holder that showed it before;
                // it is detached first because Android's addView refuses a child that already has
                // a parent.
                ViewUtils.removeView(item.surfaceView);
                LogHelper.log.e("test", "创建surface view布局");
                holder.videoContainer.addView(item.surfaceView);
            }
            holder.uidInput.setHint("序号:" + item.sequence);
            // The text is set only when the item has a uid; otherwise only the hint shows the
            // row's sequence.
            if (!TextUtils.isEmpty(item.uid)) {
                holder.uidInput.setText(item.uid);
            }
            holder.startPullButton.setOnClickListener(v -> {
                if (!outerActivity().initialized) {
                    ToastHelper.show("未初始化");
                } else if (item.pulling) {
                    ToastHelper.show("已经拉流");
                } else {
                    String uid = holder.uidInput.getText().toString();
                    if (TextUtils.isEmpty(uid)) {
                        ToastHelper.show("uid空");
                    } else {
                        item.uid = uid;
                        // The preview surface returned by the engine is stored on the item and
                        // placed in the row by the rebind that notifyDataSetChanged triggers.
                        item.surfaceView = outerActivity().streamPlayer.createPreviewView(uid, "", null, false);
                        item.pulling = true;
                        outerActivity().adapter.notifyDataSetChanged();
                    }
                }
            });

            holder.stopPullButton.setOnClickListener(v -> {
                if (!outerActivity().initialized) {
                    ToastHelper.show("未初始化");
                } else if (!item.pulling) {
                    ToastHelper.show("未开始拉流");
                } else {
                    // After this call the row is reset: the surface is dropped and mute flags,
                    // volume and uid go back to the defaults of a new StreamItem.
                    outerActivity().streamPlayer.setRoomId(item.uid);
                    item.pulling = false;
                    item.surfaceView = null;
                    outerActivity().adapter.notifyDataSetChanged();
                    item.audioMuted = false;
                    item.videoMuted = false;
                    item.volume = 100;
                    item.uid = null;
                }
            });

            holder.audioToggleButton.setOnClickListener(v -> {
                if (!outerActivity().initialized) {
                    ToastHelper.show("未初始化");
                } else if (!item.pulling) {
                    ToastHelper.show("未开始拉流");
                } else {
                    //true为打开
                    outerActivity().streamPlayer.setRemoteView(item.audioMuted, item.uid, 1);
                    // The call gets the flag as it was before the toggle, which is the new open
                    // state, and the flag flips only after the call.
                    item.audioMuted = !item.audioMuted;
                    ToastHelper.show("音频流" + (item.audioMuted ? "关闭" : "开启"));
                }
            });

            holder.videoToggleButton.setOnClickListener(v -> {
                if (!outerActivity().initialized) {
                    ToastHelper.show("未初始化");
                } else if (!item.pulling) {
                    ToastHelper.show("未开始拉流");
                } else {
                    // Same pattern as the audio toggle: the pre-toggle flag is passed, then
                    // flipped; the third argument, 1 for audio and 2 for video, is the only
                    // difference between the two calls.
                    outerActivity().streamPlayer.setRemoteView(item.videoMuted, item.uid, 2);
                    item.videoMuted = !item.videoMuted;
                    ToastHelper.show("视频流" + (item.videoMuted ? "关闭" : "开启"));
                }
            });

            holder.volumeUpButton.setOnClickListener(v -> {
                if (!outerActivity().initialized) {
                    ToastHelper.show("未初始化");
                } else if (!item.pulling) {
                    ToastHelper.show("未开始拉流");
                } else if (item.volume == 100) {
                    ToastHelper.show("已最大音量");
                } else {
                    item.volume = item.volume + 20;
                    outerActivity().streamPlayer.setSubscribeStream(item.uid, item.volume);
                    ToastHelper.show("音量" + item.volume);
                }
            });

            holder.volumeDownButton.setOnClickListener(v -> {
                if (!outerActivity().initialized) {
                    ToastHelper.show("未初始化");
                } else if (!item.pulling) {
                    ToastHelper.show("未开始拉流");
                } else if (item.volume == 0) {
                    ToastHelper.show("已静音");
                } else {
                    // From 100, five presses go 80, 60, 40, 20, 0, and a sixth is refused by the
                    // check above.
                    item.volume = item.volume - 20;
                    outerActivity().streamPlayer.setSubscribeStream(item.uid, item.volume);
                    ToastHelper.show("音量" + item.volume);
                }
            });
        }

        private StreamTestActivity outerActivity() {
            return StreamTestActivity.this;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Looks up each row view once when the holder is created, so bindItem only assigns data and
     * listeners.
     */
    public static class PullOperateViewHolder extends RecyclerView.ViewHolder {
        EditText uidInput;
        TextView startPullButton, stopPullButton, audioToggleButton, videoToggleButton;
        TextView volumeDownButton, volumeUpButton;
        FrameLayout videoContainer;

        public PullOperateViewHolder(View itemView) {
            super(itemView);
            uidInput = itemView.findViewById(R.id.pull_uid_input);
            startPullButton = itemView.findViewById(R.id.start_pull_btn);
            stopPullButton = itemView.findViewById(R.id.stop_pull_btn);
            audioToggleButton = itemView.findViewById(R.id.audio_toggle_btn);
            videoToggleButton = itemView.findViewById(R.id.video_toggle_btn);
            volumeDownButton = itemView.findViewById(R.id.volume_down_btn);
            volumeUpButton = itemView.findViewById(R.id.volume_up_btn);
            videoContainer = itemView.findViewById(R.id.video_container);

        }
    }

    /**
     * Pre-increment returns the counter after raising it, so consecutive calls give distinct,
     * increasing numbers.
     */
    public int nextSequence() {
        return ++sequence;
    }


    /**
     * Per-row state that outlives view recycling; the defaults here (not pulling, unmuted, volume
     * 100) are what a stopped row is reset to.
     */
    public static class StreamItem {
        public int sequence;
        /**
         * Non-null only while the row is pulling; set on start pull and cleared on stop pull and
         * on release.
         */
        public SurfaceView surfaceView;
        public boolean pulling;
        public boolean audioMuted = false;
        public boolean videoMuted = false;
        public int volume = 100;
        public String uid;

        /**
         * Used only for the seeded rows, which start with a uid filled in but not pulling.
         */
        public StreamItem(int sequence, String uid) {
            this.sequence = sequence;
            this.uid = uid;
        }

        public StreamItem() {
        }
    }
}
