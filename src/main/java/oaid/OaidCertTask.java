package oaid;

import android.content.Context;

import com.dradenor.oaid.impl.OaidProviderFactory;
import com.homework.launchmanager.task.LaunchTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Hands the OAID provider the local certificate that ships in the assets as
 * "&lt;package&gt;.cert.pem". The remote one, when valid, replaces it later (app.oaid.OaidInitTask).
 */
public class OaidCertTask extends LaunchTask {
    private final Context context;

    public OaidCertTask(Context context) {
        super("OaidCertTask");
        this.context = context.getApplicationContext();
    }

    @Override
    public int getProcessMode() {
        return PROCESS_ALL;
    }

    @Override
    public void run() {
        String name = context.getPackageName() + ".cert.pem";
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            OaidProviderFactory.setMsaCert(out.toString("UTF-8"));
        } catch (IOException e) {
            // Without the asset the provider needs the remote certificate.
        }
    }
}
