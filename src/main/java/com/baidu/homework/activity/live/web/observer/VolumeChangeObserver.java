/*
 * Tracks and changes the media (STREAM_MUSIC) volume for a live web page through AudioManager.
 * After registerReceiver, a not-exported receiver listens for the system volume-changed broadcast
 * and filters it to the music stream. It reads the current volume back through getVolume and
 * forwards it to the single VolumeListener set on the observer. unregisterReceiver undoes the
 * registration and also drops the listener, so a caller that registers again must set the listener
 * again.
 */
package com.baidu.homework.activity.live.web.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

public class VolumeChangeObserver {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;
    private AudioManager audioManager;
    private VolumeBroadcastReceiver volumeReceiver;
    /**
     * True only between a successful registerReceiver and a successful unregisterReceiver; it
     * makes unregistering a no-op when nothing is registered.
     */
    private boolean registered = false;
    /**
     * Read by the receiver on every broadcast; when it is null, volume changes are ignored.
     */
    private VolumeListener volumeListener;

    public VolumeChangeObserver(Context context) {
        this.context = context;
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /**
     * Returns -1 when no AudioManager was obtained, and the receiver treats any negative value as
     * "do not notify".
     */
    public int getVolume() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3382, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        if (audioManager != null) {
            return this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return -1;
    }

    public int getMaxVolume() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3383, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        if (audioManager != null) {
            return this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        // Fallback maximum used only when AudioManager is unavailable.
        return 15;
    }

    /**
     * @param changeType 调节的 方式 (up, down)
     */
    public void adjustVolume(int changeType) {
        // changeType is matched against KeyEvent volume key codes, not AudioManager directions;
        // any other value, or no AudioManager, changes nothing. Flags 0 adjust without showing the
        // system volume UI.
        if(PatchProxy.proxy(new Object[]{changeType},this,changeQuickRedirect,false,3384,new Class[]{int.class},Void.TYPE).isSupported){
            return;
        }
        if (audioManager != null) {
            if (changeType == KeyEvent.KEYCODE_VOLUME_DOWN) {
                audioManager.adjustVolume(AudioManager.ADJUST_LOWER, 0);
            }
            if (changeType == KeyEvent.KEYCODE_VOLUME_UP) {
                audioManager.adjustVolume(AudioManager.ADJUST_RAISE, 0);
            }
        }
    }


    public void registerReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3385, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 注册广播监听音量变化
        volumeReceiver = new VolumeBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        // Registered as not exported, so other apps cannot send it this action directly.
        ContextCompat.registerReceiver(context, volumeReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        registered = true;
    }

    public boolean isRegistered() {
        return registered;
    }

    /**
     * Also clears the listener. If unregistering throws, the error is printed and registered stays
     * true, so a later call tries again.
     */
    public void unregisterReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3386, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!registered) {
            return;
        }
        try {
            // 解除注册广播监听音量变化
            context.unregisterReceiver(volumeReceiver);
            volumeListener = null;
            registered = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public VolumeListener getListener() {
        return volumeListener;
    }

    public void setListener(VolumeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    public interface VolumeListener {
        void onVolumeChanged(int volume);//通知系统音量被改变，以及最新音量
    }

    /**
     * Holds the observer only weakly, so a registered receiver does not keep the observer alive;
     * broadcasts that arrive after it is collected are dropped.
     */
    public static class VolumeBroadcastReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final WeakReference<VolumeChangeObserver> observerRef;

        public VolumeBroadcastReceiver(VolumeChangeObserver observer) {
            observerRef = new WeakReference<>(observer);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 3387, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                // A missing stream-type extra gives -1, which never equals STREAM_MUSIC, so such
                // broadcasts are skipped.
                int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                if (streamType == AudioManager.STREAM_MUSIC) { // 只处理媒体音量的变化
                    VolumeChangeObserver observer = observerRef.get();
                    if (observer == null) {
                        return;
                    }
                    VolumeListener volumeListener = observer.getListener();
                    if (volumeListener == null) {
                        return;
                    }
                    // The volume is read fresh from AudioManager rather than from the intent
                    // extras; -1 here means AudioManager was unavailable.
                    int volume = observer.getVolume();
                    if (volume < 0) {
                        return;
                    }
                    volumeListener.onVolumeChanged(volume);
                }
            }
        }
    }
}
