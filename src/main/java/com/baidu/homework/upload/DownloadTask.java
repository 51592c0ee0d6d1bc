package com.baidu.homework.upload;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import zyb.okhttp3.MediaType;
import zyb.okhttp3.RequestBody;

/** A request body that sends another one and tells its listener how many bytes have gone out. */
public class DownloadTask extends RequestBody {

    public interface ProgressListener {
        void onProgress(long currentBytes, long contentLength, boolean done);
    }

    private final RequestBody body;
    private final ProgressListener listener;

    public DownloadTask(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (listener != null) {
                    listener.onProgress(written, total, total > 0 && written >= total);
                }
            }
        });
        body.writeTo(counting);
        counting.flush();
    }
}
