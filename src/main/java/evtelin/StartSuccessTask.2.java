package evtelin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StartSuccessTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final AudioListener listener;
    StartSuccessTask(AudioListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26920, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The listener is read when the task runs, so one cleared after posting is skipped.
        if (listener.outer.audioRecordListener != null) {
            listener.outer.audioRecordListener.onStartSucess();
        }
    }
}
