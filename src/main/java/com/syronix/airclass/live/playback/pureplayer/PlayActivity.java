/*
 * Hosts full-screen, landscape playback of one recorded video described by intent extras. On
 * creation or a new intent, the extras are copied into fields and empty strings are normalised.
 * startPlayback then clears any old fragment, shows the loading state and asks an
 * AssetPathResolver to load. The result arrives in loadCallback, which either installs a
 * PlayFragment in the helper container or shows the error state, and the status layout's retry
 * click reruns the same resolver. updatePlayState records position and play state, and finish
 * hands both back to the caller as the activity result.
 */
package com.syronix.airclass.live.playback.pureplayer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.playback.widget.PlayerStatusLayout;

import net.NetListener;
import net.NetRequest2;

import playback.PlaybackRequestListener;

import resolver.AssetPathResolver;
import com.syronix.airclass.live.R;

public class PlayActivity extends LiveBaseActivity {
    /**
     * Redirect consulted by every guarded method; when the proxy result reports isSupported, the
     * method returns early (with the proxy's result where it has one) and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String sourceUrl;
    private String videoName;
    private String videoPlayKey;
    /**
     * Kept as a string: startPlayback treats only exactly "1" as encrypted, so any other value,
     * including the empty default, means unencrypted.
     */
    private String isEncryption;
    public boolean isPlaying = false;

    /**
     * Passed unchanged, with isOnline, into the PlayFragment arguments by addPlayFragment.
     */
    public long lessonId;
    public boolean isOnline = true;
    private String from;
    /**
     * Defaults to 1 in receiveInputBundleParameter, is changed by updatePlayState, and is returned
     * to the caller by finish.
     */
    private int playStatus;
    /**
     * Playback position; defaults to 0 when the extra is absent, is updated by updatePlayState and
     * is returned by finish.
     */
    private int currentTime;
    private PlayerStatusLayout statusLayout;

    /**
     * Replaced on every startPlayback; the retry click reuses the latest instance, so a retry
     * repeats the same request instead of rebuilding it from the fields.
     */
    private AssetPathResolver videoLoader;
    private videoinfo.NetRequest2 dataSource;
    /**
     * Last resolved video info; addPlayFragment hands it to PlayFragment, so onRequest must set it
     * before that call.
     */
    private NetListener videoInfo;

    /**
     * The extra keys here must match those read in receiveInputBundleParameter; finish writes
     * playStatus and currentTime back under the same names.
     */
    public static Intent createIntent(Context context, String sourceUrl, String videoName, String videoPlayKey, String isEncryption, int playStatus, int currentTime, String from) {
        Object object = PatchProxy.proxy(new Object[]{context, sourceUrl, videoName, videoPlayKey, isEncryption, new Integer(playStatus), new Integer(currentTime), from},
                null, changeQuickRedirect, true, 18663,
                new Class[]{Context.class, String.class, String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, String.class}, Intent.class);
        if (((PatchProxyResult) object).isSupported) {
            return (Intent) ((PatchProxyResult) object).result;
        }
        Intent i = new Intent(context, PlayActivity.class);
        i.putExtra("sourceUrl", sourceUrl);
        i.putExtra("videoName", videoName);
        i.putExtra("videoPlayKey", videoPlayKey);
        i.putExtra("isEncryption", isEncryption);
        i.putExtra("from", from);
        i.putExtra("playStatus", playStatus);
        i.putExtra("currentTime", currentTime);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18664,
                new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Orientation and window flags are set before the layout is inflated, giving a landscape,
        // full-screen, translucent window.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Runs before startPlayback so that the resolver and isEncryption.equals never receive
        // null strings.
        initDefaults();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.live_playback_pure_player_activity_play, true);
        // initView must come first, because startPlayback and both callbacks dereference
        // statusLayout.
        initView();
        setNetChangeListener();
        startPlayback();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18669, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        statusLayout = findViewById(R.id.play_status_layout);
        statusLayout.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18679,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // retry loading the video
                statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_LOADING);
                videoLoader.load(loadCallback);
            }
        }, new PlayerStatusLayout.StatusListener() {
            @Override
            public void onStatusChanged(PlayerStatusLayout.Status status) {

            }
        });
    }

    /**
     * Receives the resolver's outcome: onStatus reports a failure or the local case, and onRequest
     * delivers the request together with the resolved video info.
     */
    protected PlaybackRequestListener loadCallback = new PlaybackRequestListener() {
        @Override
        public void onStatus(String taskId, String status, String message) {
            if (PatchProxy.proxy(new Object[]{taskId, status, message}, this, changeQuickRedirect, false, 18678,
                    new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // A "local" status sets the guard task for taskId to state 3 and calls finish, which
            // also sets the result; the toast and error state below still run afterwards.
            if ("local".equals(status)) {
                GuardVideoInfoDispatcher.getInstance().getTask(taskId).state = 3;
                finish();
            }
            ToastUtil.showToastText(message);
            statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_ERROR);
        }

        @Override
        public void onRequest(NetRequest2 request, NetListener response) {
            if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 18677,
                    new Class[]{videoinfo.NetRequest2.class, NetListener.class}, Void.TYPE).isSupported) {
                return;
            }
            dataSource = request;
            videoInfo = response;
            // Only a non-null info with at least one play URL gets a player; otherwise
            // showErrorState also removes any fragment already in the container.
            if (videoInfo != null && !videoInfo.playUrls.isEmpty()) {
                addPlayFragment();
            } else {
                showErrorState();
            }
        }
    };


    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 18665,
                new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        // Same order as onCreate: read extras, normalise, reload; the current fragment and
        // resolver are replaced.
        receiveInputBundleParameter(intent);
        initDefaults();
        startPlayback();
    }

    private void initDefaults() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18667, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Turns null or empty into "" so later code can call methods on these strings; for
        // example, a missing isEncryption becomes "", and startPlayback's equals check then yields
        // false.
        if (TextUtils.isEmpty(sourceUrl)) {
            sourceUrl = "";
        }

        if (TextUtils.isEmpty(videoName)) {
            videoName = "";
        }

        if (TextUtils.isEmpty(videoPlayKey)) {
            videoPlayKey = "";
        }

        if (TextUtils.isEmpty(isEncryption)) {
            isEncryption = "";
        }

        if(TextUtils.isEmpty(from)){
            from = "";
        }
    }

    private void startPlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18668, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        // Removing the previous fragment first keeps an old player out of the container while the
        // new load is pending.
        Fragment lastFragment = fm.findFragmentById(R.id.helper_container);
        if (lastFragment != null) {
            fm.beginTransaction().remove(lastFragment).commitAllowingStateLoss();
        }
        statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_LOADING);
        // Example: isEncryption "1" passes true; "0" or "" passes false.
        videoLoader = new AssetPathResolver(this, videoName, sourceUrl, videoPlayKey, isEncryption.equals("1"), playStatus, currentTime);
        videoLoader.load(loadCallback);
    }

    public void showErrorState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18671, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_ERROR);
        FragmentManager fm = getSupportFragmentManager();
        Fragment lastFragment = fm.findFragmentById(R.id.helper_container);
        if (lastFragment != null) {
            fm.beginTransaction().remove(lastFragment).commitAllowingStateLoss();
        }
    }

    public void hideStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18670, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_HIDE);
    }

    private void addPlayFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18672, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out whatever occupies the container, so repeated successful loads leave a
        // single PlayFragment. commitAllowingStateLoss does not throw after state is saved, but
        // the change may then be lost on restore.
        transaction.replace(R.id.helper_container, PlayFragment.newInstance(videoInfo, lessonId, isOnline, from));
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean translucentStatusBar() {
        return false;
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18674, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent();
        // Returns the latest playStatus and currentTime with result code 110, set before
        // super.finish so that the caller receives them.
        intent.putExtra("playStatus", playStatus);
        intent.putExtra("currentTime", currentTime);
        setResult(110, intent);
        super.finish();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18675, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void receiveInputBundleParameter(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 18666, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.receiveInputBundleParameter(intent);
        // A null intent keeps the previous values; initDefaults then replaces any that are still
        // null or empty.
        if (intent != null) {
            sourceUrl = intent.getStringExtra("sourceUrl");
            videoName = intent.getStringExtra("videoName");
            videoPlayKey = intent.getStringExtra("videoPlayKey");
            isEncryption = intent.getStringExtra("isEncryption");
            from = intent.getStringExtra("from");
            // When the extras are absent, playStatus defaults to 1 and currentTime to 0.
            playStatus = intent.getIntExtra("playStatus", 1);
            currentTime = intent.getIntExtra("currentTime", 0);
        }
    }

    /**
     * Only updates the fields; nothing reaches the caller until finish.
     */
    public void updatePlayState(int time, boolean playing) {
        currentTime = time;
        // 1 while playing, 2 otherwise
        if (playing) {
            playStatus = 1;
        } else {
            playStatus = 2;
        }
    }
}
