/*
 * Runs the system ping command for one host on a background thread and streams its output to a
 * Handler. start2 starts a thread whose runner calls runPing. runPing sends each stdout line as
 * message what=1 and a final status as what=2. It then calls release, which destroys the process,
 * closes the reader and interrupts the thread. The process, reader and worker fields are shared
 * between the worker thread and any caller of release.
 */
package ping;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public class DownloadTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed as the -c argument, so it sets how many echo requests ping sends.
     */
    private int count;
    private String host;
    /**
     * Receives every message; what=1 carries one output line and what=2 carries the final status
     * text.
     */
    private Handler handler;
    private Process process = null;
    private BufferedReader reader = null;
    private Thread worker = null;
    /**
     * 线程执行体
     **/
    private Runnable runner = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18259, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            DownloadTask.this.runPing();
        }
    };

    public DownloadTask(String host, int count, Handler handler) {
        this.host = host;
        this.count = count;
        this.handler = handler;
    }

    private void sendLine(String line) {
        if (PatchProxy.proxy(new Object[]{line}, this, changeQuickRedirect, false, 18255, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = line;
        this.handler.sendMessage(msg);
    }

    private void runPing() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18254, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With count 4 and host example.com this builds "ping -c 4 example.com"; the host string
        // is inserted unchanged.
        String cmd = String.format(Locale.CHINA, "ping -c %d %s", Integer.valueOf(this.count), this.host);
        try {
            this.process = Runtime.getRuntime().exec(cmd);
            if (this.process != null) {
                this.reader = new BufferedReader(new InputStreamReader(this.process.getInputStream()));
                // Lines are read until readLine returns null at end of the process output, and
                // only then is the exit code collected with waitFor.
                while (true) {
                    String line = this.reader.readLine();
                    if (line != null) {
                        NetworkChecker.logger.e("PingHelper", "execute line: " + line);
                        sendLine(line);
                    } else {
                        int exitCode = this.process.waitFor();
                        // Exit code 0 reports success with the command; any other code is reported
                        // with its number.
                        if (exitCode == 0) {
                            sendStatus("exec cmd success: " + cmd);
                        } else {
                            sendStatus("ping fail:exit code " + exitCode);
                        }
                        NetworkChecker.logger.e("PingHelper", "exec finished.");
                        break;
                    }
                }
            } else {
                sendStatus("ping fail:process is null.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendStatus("ping fail:" + e.getMessage());
        } finally {
            NetworkChecker.logger.e("PingHelper", "ping exit.");
            // Runs on every path, so resources are released after success, failure or an
            // exception.
            release();
        }
    }

    private void sendStatus(String statusStr) {
        if (PatchProxy.proxy(new Object[]{statusStr}, this, changeQuickRedirect, false, 18256, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = statusStr;
        this.handler.sendMessage(msg);
    }

    /**
     * Each resource is nulled after it is released, so a repeated call skips it; the reader stays
     * set if close throws. When runPing calls this from its finally block, the thread it
     * interrupts is the current worker thread.
     */
    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18257, new Class[0], Void.TYPE).isSupported) {
            NetworkChecker.logger.e("PingHelper", "release.");
            Process process2 = this.process;
            if (process2 != null) {
                process2.destroy();
                this.process = null;
            }
            if (this.reader != null) {
                try {
                    this.reader.close();
                    this.reader = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (worker != null) {
                worker.interrupt();
                worker = null;
            }
        }
    }

    public String getHost() {
        return this.host;
    }

    /**
     * Each call creates and starts a new thread, and worker keeps only the latest one for release
     * to interrupt.
     */
    public void start2() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18253, new Class[0], Void.TYPE).isSupported) {
            worker = new Thread(this.runner);
            worker.start();
        }
    }
}
