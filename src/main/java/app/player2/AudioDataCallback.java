/*
 * Relays audio engine events to a VideoController and its audioErrorListener. Start success and
 * failure are logged, then posted to the controller's uiHandler. Recorded buffers go through
 * initAudioRecordThread and are then posted to audioHandler. Every callback works only through the
 * controller's fields, and nothing reaches the listener while it is null.
 */
package app.player2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.zms.callback.IZmsAudioDataCallback;
import logging.Logger2;

public class AudioDataCallback implements IZmsAudioDataCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by the constructor; it supplies uiHandler, audioHandler, audioErrorListener and
     * audioTag.
     */
    final VideoController videoController;

    AudioDataCallback(VideoController videoController) {
        this.videoController = videoController;
    }

    @Override
    public void onStartError() {
        // If PatchProxy reports the call as supported, the body is skipped; the same guard opens
        // every method and every posted task in this class.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27404, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger2.INSTANCE.e("ZybVideoNewController", "startAudioListener onStartError");
        // Handler posts run in order on the handler's thread, so the listener sees these events in
        // the order they arrived.
        videoController.uiHandler.post(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27407, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Checked when the task runs, not when it is posted, so a listener cleared in between
            // is not called.
            if (videoController.audioErrorListener != null) {
                videoController.audioErrorListener.onStartError(videoController.audioTag);
            }
        });
    }

    @Override
    public void onStartSucess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27403, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger2.INSTANCE.e("ZybVideoNewController", "startAudioListener onStartSucess");
        videoController.uiHandler.post(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27408, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (videoController.audioErrorListener != null) {
                videoController.audioErrorListener.onStartSucess();
            }
        });
    }

    @Override
    public void onAudioRecordCallback(byte[] bytes, int len, int channelNum, int sampleMask, int sampleNum) {
        if (PatchProxy.proxy(new Object[]{bytes, new Integer(len), new Integer(channelNum), new Integer(sampleMask), new Integer(sampleNum)}, this, changeQuickRedirect, false, 27405, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Without a listener the buffer is dropped before initAudioRecordThread is called.
        if (videoController.audioErrorListener == null) return;
        videoController.initAudioRecordThread();
        // audioHandler is read only after initAudioRecordThread; if it is still null the buffer is
        // logged and dropped.
        if (videoController.audioHandler == null) {
            Logger2.INSTANCE.e("ZybVideoNewController", "onAudioRecordCallback 录音线程未就绪");
            return;
        }
        // Delivered on the audio thread; the first two size arguments are passed in swapped order.
        videoController.audioHandler.post(() -> {
            if (PatchProxy.proxy(new Object[]{bytes, new Integer(channelNum), new Integer(len)}, this, changeQuickRedirect, false, 27406, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (videoController.audioErrorListener == null) return;
            int selection = 0;
            int channelCount = 1;
            // The listener receives 0 and 1 in these two positions for every buffer, followed by
            // the controller's audioTag.
            videoController.audioErrorListener.onAudioRecordCallback(bytes, channelNum, len, selection, channelCount, videoController.audioTag);
        });
    }
}
