/*
 * Runs on the sound handler and hands one AudioDataTask's samples to the adapter's
 * AudioRecordListener. It passes the fixed values 0 for encoding and 1 for source, plus the
 * listener's stream id.
 */
package evtelin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AudioRecordTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final AudioDataTask task;

    AudioRecordTask(AudioDataTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26923, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        task.listener.outer.audioRecordListener.onAudioRecordCallback(task.data, task.channels, task.sampleRate, 0, 1, task.listener.streamId);
    }
}
