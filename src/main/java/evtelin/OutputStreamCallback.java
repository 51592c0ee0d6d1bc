/*
 * Receives the push stream that the engine created asynchronously and stores it as the adapter's
 * outputStream. It then calls ZmsStreamAdapter.onOutputStreamCreated, so that hook finds the new
 * stream already in place.
 */
package evtelin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.zms.callback.ICreatePushStreamCallback;
import com.dradenor.zms.engine_stream.ZmsEngineOutputStream;

public class OutputStreamCallback implements ICreatePushStreamCallback{
    public static ChangeQuickRedirect changeQuickRedirect;

    final ZmsStreamAdapter adapter;
    OutputStreamCallback(ZmsStreamAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(ZmsEngineOutputStream engineOutputStream) {
        if (PatchProxy.proxy(new Object[]{engineOutputStream}, this, changeQuickRedirect, false, 26930, new Class[]{ZmsEngineOutputStream.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null result is stored as well, replacing any earlier stream.
        adapter.outputStream = engineOutputStream;
        ZmsStreamAdapter.onOutputStreamCreated(adapter);
    }
}
