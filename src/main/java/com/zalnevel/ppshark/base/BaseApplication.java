/*
 * Application object that sets up shared app state only in the main process and keeps a list of
 * live BaseActivity instances. onCreate compares the process name with the package name and, on a
 * match, runs initApp, which stores the instance, the data manager and the screen size. Static
 * helpers reach the leak watcher and a lazily built video cache server through the application
 * context, and onTrimMemory passes memory pressure on to the image loader.
 */
package com.zalnevel.ppshark.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.zalnevel.ppshark.ui.login.activity.LoginActivity;
import com.zalnevel.ppshark.widget.glide.GlideImageUtils;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.ScreenUtils;
import com.melbenia.apputil.utils.Utils;

import app.client.core.config.AppPaths;
import core.shark.app.data.local.DataManager;
import com.danikula.videocache.HttpProxyCacheServer;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import androidx.multidex.MultiDex;

public class BaseApplication extends MultiDexApplication {
    public static BaseApplication instance;
    /**
     * Filled and emptied by BaseActivity in onCreate and onDestroy, in creation order.
     */
    public List<Activity> activityStack = new ArrayList<>();

    public DataManager dataManager;
    public int screenWidth;                                             //屏幕宽度
    public int screenHeight;
    public Context appContext;
    public RefWatcher refWatcher;
    public HttpProxyCacheServer videoCache;

    public static BaseApplication getInstance() {
        if (null == instance) {
            synchronized (BaseApplication.class) {
                if (null == instance) {
                    instance = new BaseApplication();
                }
            }
        }
        return instance;
    }

    /**
     * The application context must be a BaseApplication. The result is null unless initApp created
     * the watcher, which it does only when logging is not in debug mode.
     */
    public static RefWatcher getRefWatcher(Context context) {
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    public static HttpProxyCacheServer getVideoCache(Context context) {
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        HttpProxyCacheServer proxy = application.videoCache;
        // Built on first request and stored on the application, so later calls return the same
        // server.
        return proxy == null ? (application.videoCache = application.createVideoCache()) : proxy;
    }

    /**
     * 获取当前进程名
     */
    public final String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // Returns null when no running process has the given pid, which makes onCreate skip
        // initialisation.
        if (processes != null && !processes.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**返回屏幕高度*/
    public int getScreenHeight() {
        return screenHeight;
    }

    /**返回屏幕宽度*/
    public int getScreenWidth() {
        return screenWidth;
    }

    public final void initApp() {
        // Sets the static instance to the real application object, so getInstance returns it once
        // initApp has run.
        instance = this;
        MultiDex.install(this);
        appContext = getApplicationContext();
        LogUtil.setDEBUG(true);
        dataManager = new DataManager(this);
        if (!LogUtil.isDEBUG()) {
            refWatcher = createRefWatcher();
        }
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
    }

    public final RefWatcher createRefWatcher() {
        // The analysis process gets the disabled watcher rather than a second install.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return RefWatcher.DISABLED;
        }
        return LeakCanary.install(this);
    }

    public final HttpProxyCacheServer createVideoCache() {
        HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(this);
        builder.cacheDirectory(new File(AppPaths.VIDEO_CACHE_DIR));
        // The cache holds at most 1024 × 1024 × 1024 bytes (1 GiB) in at most 50 files.
        builder.maxCacheSize(1024L * 1024 * 1024);
        builder.maxCacheFilesCount(50);
        return builder.build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 只在主进程中初始化
        String currentProcessName = getProcessName(this, android.os.Process.myPid());
        // Other processes of the app return here without initApp, leaving instance, appContext,
        // dataManager and the screen size unset.
        if (!getPackageName().equals(currentProcessName)) {
            return;
        }
        initApp();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // UI_HIDDEN, the level sent when the app's UI leaves the screen, empties the image memory
        // cache; every level is also passed to trimMemory.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            GlideImageUtils.getInstance().clearMemory();
        }
        GlideImageUtils.getInstance().trimMemory(level);
    }

    public DataManager getDataManager() {
        // Creates the manager on demand in processes where initApp did not run.
        if (null == dataManager) {
            synchronized (BaseApplication.class) {
                if (null == dataManager) {
                    dataManager = new DataManager(this);
                }
            }
        }
        return dataManager;
    }

    public void finishAllActivitiesExceptLogin() {
        if (!Utils.isCollectionEmpty(activityStack)) {
            for (Activity activity : activityStack) {
                if (!(activity instanceof LoginActivity)) {
                    // finish only schedules destruction; removal from activityStack happens later
                    // in each onDestroy, so the list does not change during this loop.
                    activity.finish();
                }
            }
        }
    }

}
