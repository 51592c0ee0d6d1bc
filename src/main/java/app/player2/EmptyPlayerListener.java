/*
 * A PlayerListener in which every callback is an empty method. A caller can subclass it and
 * override only the events it cares about, and inherit no-ops for the rest. It holds no state
 * apart from the static redirect field, which none of its methods read.
 */
package app.player2;

import app.api.PlayAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

public class EmptyPlayerListener implements PlayerListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCompleted() {
    }

    @Override
    public void onBufferStart() {
    }

    @Override
    public void onBufferEnd() {
    }

    @Override
    public void onTimeUpdate(long position, boolean playing) {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onCacheTimeUpdate(long cacheTime) {
    }

    /**
     * Errors are dropped as well, so a subclass that does not override onError never learns of
     * playback errors.
     */
    @Override
    public void onError(int errorCode, String message) {
    }

    @Override
    public void onSeekCompleted() {
    }

    @Override
    public void onInputStreamNeedSwitchDefinition() {
    }

    @Override
    public void onInputStreamSwitchDefinitionFail(ZmsEngineStreamDefinition zmsEngineStreamDefinition) {
    }

    @Override
    public void onInputStreamEndSwitchDefinition() {
    }

    @Override
    public void onFirstVideoOrAudio() {

    }

    @Override
    public void onSignal(long signalID, long timeStamp, int signalType) {

    }

    @Override
    public void onInputStreamPackReceivePerBytes(int size, boolean receive) {

    }

    @Override
    public void onAccMobileRxTip(long acctime) {

    }

    @Override
    public void onAiInteractFind(long surfaceRenderStartTime) {

    }

    @Override
    public void onPreOperate(PlayAction playAction) {

    }

    /**
     * Stream failures are ignored too; override this method together with onError to react to
     * playback problems.
     */
    @Override
    public void onVideoInputStreamFailed() {

    }
}
