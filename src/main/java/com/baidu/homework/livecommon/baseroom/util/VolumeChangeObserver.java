/*
 * Watches the music-stream volume for an activity and shows a low-volume toast when it drops below
 * 20% of its maximum. While the activity is resumed, a non-exported receiver listens for
 * volume-change broadcasts and calls checkVolume(false) for music-stream changes. Callers can call
 * checkVolume(true) when entering class; that path delays the toast by 3 s and shows it only if
 * the app is then in the foreground. lastWarnTime allows at most one warning per 5 s. After
 * release clears context and audioManager, checkVolume returns immediately.
 */
package com.baidu.homework.livecommon.baseroom.util;

import logging.Logger2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.lifecycle.BaseLifecyclePresenter;
import com.baidu.homework.livecommon.lifecycle.ForegroundUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

public class VolumeChangeObserver extends BaseLifecyclePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Logger2 logger = new Logger2("StatusCheck", true);
    private AudioManager audioManager;

    private VolumeBroadcastReceiver volumeReceiver;
    /**
     * Tracks registration so onPause unregisters only a receiver that onResume actually
     * registered.
     */
    private boolean receiverRegistered = false;
    /**
     * Holds the observer only weakly, so the registered receiver does not keep the observer or its
     * activity reachable.
     */
    public static class VolumeBroadcastReceiver extends BroadcastReceiver {

        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<VolumeChangeObserver> observerRef;

        public VolumeBroadcastReceiver(VolumeChangeObserver observer) {
            this.observerRef = new WeakReference<>(observer);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 13014, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported){
                return;
            }
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                // Only music-stream changes are checked; other streams, and broadcasts without the
                // extra (read as -1), are ignored.
                int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                if (streamType == AudioManager.STREAM_MUSIC) {
                    VolumeChangeObserver observer = observerRef.get();
                    if (observer != null) {
                        observer.checkVolume(false);
                    }
                }
            }
        }
    }
    
    private Context context;

    /**
     * Time of the last warning in milliseconds; it starts at 0, so the first low reading can warn
     * at once.
     */
    private long lastWarnTime;

    public VolumeChangeObserver(FragmentActivity activity) {
        super(activity);
        // Stored as the activity itself, because checkVolume casts it back to FragmentActivity to
        // check isFinishing and isDestroyed.
        this.context = activity;
        audioManager = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void init() {

    }
    
    private void registerVolumeReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13011, new Class[0], Void.TYPE).isSupported){
            return;
        }
        if (context == null) return;
        
        // A fresh receiver is created on each resume; the previous one was unregistered in
        // onPause.
        volumeReceiver = new VolumeBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        
        // Not exported, so other apps cannot send broadcasts directly to this receiver.
        ContextCompat.registerReceiver(context, volumeReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        receiverRegistered = true;
    }
    
    private void unregisterVolumeReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13012, new Class[0], Void.TYPE).isSupported){
            return;
        }
        if (receiverRegistered) {
            try {
                // If unregistering throws, the exception is printed and receiverRegistered stays
                // true.
                context.unregisterReceiver(volumeReceiver);
                receiverRegistered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private int getCurrentVolume() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13009, new Class[0], Integer.TYPE);
        if (result.isSupported){
            return (Integer) result.result;
        }
        if (audioManager != null) {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // -1 makes checkVolume return without warning.
        return -1;
    }

    private int getMaxVolume() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13010, new Class[0], Integer.TYPE);
        if (result.isSupported){
            return (Integer) result.result;
        }
        if (audioManager != null) {
            return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return 15;
    }

    public void checkVolume(boolean isClass) {
        if (PatchProxy.proxy(new Object[]{(byte)(isClass ? 1 : 0)}, this, changeQuickRedirect, false, 13008, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported){
            return;
        }
        // Skips the check once the activity is finishing or destroyed, or after release has
        // cleared the context.
        if(context == null || ((FragmentActivity) context).isFinishing() || ((FragmentActivity) context).isDestroyed()) return;
        int max = getMaxVolume();
        int current = getCurrentVolume();
        if(isClass){
            logger.e("VolumeChangeObserver", "进教室音量检查, max = " + max + ", current = " + current);
        }else {
            logger.e("VolumeChangeObserver", "音量键改变检查, max = " + max + ", current = " + current);
        }
        // Guards the division below and the -1 fallback from getCurrentVolume.
        if (max <= 0 || current < 0) {
            return;
        }
        
        // Integer percentage: with max 15, current 2 gives 200 / 15 = 13 and warns, while current
        // 3 gives 20 and does not.
        int volumePercent = (current * 100) / max;
        long currentTime = System.currentTimeMillis();
        if (volumePercent < 20 && currentTime - lastWarnTime >= 5000) {
            logger.e("VolumeChangeObserver", "提示音量过低");
            if(isClass) {
                // Posted to the main looper after 3000 ms; foreground state is checked when the
                // task runs, not when it is posted.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13013, new Class[0], Void.TYPE).isSupported){
                            return;
                        }
                        boolean isForeground = ForegroundUtil.isAppInForeground();
                        logger.e("VolumeChangeObserver", "isForeground=  " + isForeground);
                        if (isForeground) {
                            ToastUtil.showToastText("音量过小，调大一点吧");
                        }
                    }
                }, 3000);
            }else {
                ToastUtil.showToastText("音量过小，调大一点吧");
            }
            // Recorded once the warning is decided, so the 5 s throttle applies even if the
            // delayed toast is then skipped because the app is in the background.
            lastWarnTime = currentTime;
        }
    }
    
    @Override
    public void release() {
        // Does not unregister the receiver; that happens only in onPause.
        audioManager = null;
        context = null;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 13006, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported){
            return;
        }
        super.onResume(owner);
        // 注册音量监听
        registerVolumeReceiver();
    }
    
    @Override
    public void onPause(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 13007, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported){
            return;
        }
        super.onPause(owner);

        unregisterVolumeReceiver();
    }
}
