/*
 * Stand-in for com.coolerfall.daemon.Daemon (Android-AppDaemon, not served by Maven), which starts a native
 * watcher process that restarts a service when it is killed. Here nothing is started: the request is
 * logged, so the service runs as any other service does.
 */
package com.coolerfall.daemon;

import android.content.Context;
import android.util.Log;

public class Daemon {
    private static final String TAG = "Daemon";

    public static void run(Context context, Class<?> daemonServiceClazz, int interval) {
        Log.i(TAG, "keep " + daemonServiceClazz.getName() + " alive, every " + interval + " s (stand-in: no watcher process)");
    }
}
