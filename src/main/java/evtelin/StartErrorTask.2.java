package evtelin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StartErrorTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final AudioListener listener;
    StartErrorTask(AudioListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26921, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Read when the task runs; the error names the stream this AudioListener was created for.
        if (listener.outer.audioRecordListener != null) {
            listener.outer.audioRecordListener.onStartError(listener.streamId);
        }
    }
}
