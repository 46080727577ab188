package app.util;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Clears Glide's caches: the disk cache on a background thread (Glide forbids it on the main
 * thread), the memory cache on the caller's (main) thread.
 */
public final class GlideCacheCleaner {
    private static final GlideCacheCleaner instance = new GlideCacheCleaner();

    private GlideCacheCleaner() {
    }

    public static GlideCacheCleaner getInstance() {
        return instance;
    }

    public void clearCaches(Context context) {
        final Context appContext = context.getApplicationContext();
        Glide.get(appContext).clearMemory();
        new Thread(() -> Glide.get(appContext).clearDiskCache(), "glide-clear-disk").start();
    }
}
