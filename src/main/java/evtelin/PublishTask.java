/*
 * Runs as a ResultCallback to push the local stream, building zrtc push options from the adapter's
 * AV source and room config. It then either has the engine create the push stream, with
 * PublishStreamCallback finishing the work, or starts the stream the adapter already holds. Both
 * paths end with the same muteLocalAudio step.
 */
package evtelin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.baidu.homework.base.ResultCallback;
import com.dradenor.zms.constants.PushStreamOptions;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

import common.AppLog;

public class PublishTask implements ResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ZmsStreamAdapter outer;
    final boolean restart;
    PublishTask(ZmsStreamAdapter outer, boolean restart) {
        this.outer = outer;
        this.restart = restart;
    }

    @Override
    public void callback(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 26889, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null engine, as after release, ends the call before any option is built.
        if (outer.engine == null) {
            AppLog.logger.e("startPublish", "已经release，返回");
            return;
        }
        AppLog.logger.e("startPublish", "doPublish");
        PushStreamOptions options = new PushStreamOptions();
        options.protocol = "zrtc";
        options.mediaInfoReliable = false;
        options.avSource = outer.streamAVSource;
        // Super definition is chosen only when a room config exists with reconnect on; otherwise
        // the options keep their default definition.
        if (outer.roomConfig != null && outer.roomConfig.enableReconnect) {
            options.definitionNo = ZmsEngineStreamDefinition.DEFINITION_SUPER;
        }
        if (outer.outputStream == null) {
            AppLog.logger.e("startPublish", "outputStream创建一次");
            // The push id is built from roomConfig.userId. The mute step is left to
            // PublishStreamCallback, so the early return skips it here.
            outer.engine.createPushStreamAsync(outer.buildPullStreamId(outer.roomConfig.userId), options, new PublishStreamCallback(this));
            return;
        }
        AppLog.logger.e("startPublish", "outputStream不创建");
        if (outer.outputStream != null) {
            outer.outputStream.start();
        }
        // restart carries pushAudio: the mic stays muted unless audio is pushed.
        outer.muteLocalAudio(!restart);
    }
}
