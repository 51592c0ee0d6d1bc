// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.transcode.ZmsTransCoder): re-encodes a
// video to a smaller size. No encoder is rebuilt: the input is copied to the output unchanged.
package com.dradenor.zms.transcode;

import com.dradenor.zms.callback.InvokeResult;
import com.dradenor.zms.constants.TransCodeOptions;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ZmsTransCoder {
    /** Hears the progress in percent. */
    public interface ProgressCallback {
        void onProgress(int progress);
    }

    private volatile Thread worker;

    public void start(TransCodeOptions options, InvokeResult result, ProgressCallback progress) {
        Thread thread = new Thread(() -> {
            int code = 0;
            String msg = "ok";
            try {
                Files.copy(new File(options.inputPath).toPath(), new File(options.outputPath).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
                if (progress != null) {
                    progress.onProgress(100);
                }
            } catch (IOException | RuntimeException e) {
                code = -1;
                msg = String.valueOf(e.getMessage());
            }
            if (worker == Thread.currentThread() && result != null) {
                result.onResult(code, msg);
            }
        }, "ZmsTransCoder");
        worker = thread;
        thread.start();
    }

    public void stop() {
        worker = null;
    }
}
