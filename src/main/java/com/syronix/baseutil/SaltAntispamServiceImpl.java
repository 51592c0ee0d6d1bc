package com.syronix.baseutil;

/**
 * Starts the anti-spam signing at launch: init fetches the key on a worker thread.
 */
public final class SaltAntispamServiceImpl {
    private SaltAntispamServiceImpl() {
    }

    public static void reset(long elapsedRealtime) {
        AssetPathResolver.reset(elapsedRealtime);
    }

    public static void setStatListener(StatReporter reporter) {
        AssetPathResolver.setStatReporter(reporter);
    }

    public static void init() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                AssetPathResolver.init();
            }
        }, "antispam-init");
        thread.setDaemon(true);
        thread.start();
    }
}
