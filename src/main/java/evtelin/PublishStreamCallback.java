/*
 * Finishes a publish begun by PublishTask once the engine has created the push stream. The stream
 * is stored on the adapter and started when present, then the task's mute step is applied.
 */
package evtelin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.zms.callback.ICreatePushStreamCallback;
import com.dradenor.zms.engine_stream.ZmsEngineOutputStream;

import common.AppLog;

public class PublishStreamCallback implements ICreatePushStreamCallback{
    public static ChangeQuickRedirect changeQuickRedirect;

    final PublishTask task;
    PublishStreamCallback(PublishTask task) {
        this.task = task;
    }

    @Override
    public void onResult(ZmsEngineOutputStream engineOutputStream) {
        if (PatchProxy.proxy(new Object[]{engineOutputStream}, this, changeQuickRedirect, false, 26890, new Class[]{ZmsEngineOutputStream.class}, Void.TYPE).isSupported) {
            return;
        }
        AppLog.logger.e("startPublish", "createPushStreamAsync = " + (engineOutputStream == null));
        task.outer.outputStream = engineOutputStream;
        // A null result is still stored, so a later PublishTask asks the engine for a new stream;
        // only a real stream is started.
        if (task.outer.outputStream != null) {
            task.outer.outputStream.start();
        }
        // The mic stays muted unless audio is pushed (restart carries pushAudio).
        task.outer.muteLocalAudio(!task.restart);
    }
}
