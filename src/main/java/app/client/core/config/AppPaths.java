package app.client.core.config;

import com.zalnevel.ppshark.base.BaseApplication;

import java.io.File;

/**
 * The app's folders, under the application's files dir. Everything under MEDIA_PATH is media the
 * app downloaded or cached, which the account settings' "clear cache" deletes.
 */
public final class AppPaths {
    public static final String DIR_PATH = rootDir();
    public static final String MEDIA_PATH = DIR_PATH + File.separator + "media";
    public static final String VIDEO_CACHE_DIR = MEDIA_PATH + File.separator + "video_cache";
    public static final String CACHE_DIR = MEDIA_PATH + File.separator + "audio_cache";
    public static final String DOWNLOAD_DIR = MEDIA_PATH + File.separator + "download";
    public static final String SUBTITLE_FOLDER = MEDIA_PATH + File.separator + "subtitle";
    public static final String TEMP_FOLDER = MEDIA_PATH + File.separator + "temp";

    private AppPaths() {
    }

    private static String rootDir() {
        BaseApplication application = BaseApplication.instance;
        File base = application != null && application.getAppContext() != null
                ? application.getAppContext().getFilesDir()
                : new File(System.getProperty("java.io.tmpdir"));
        return new File(base, "ppshark").getPath();
    }
}
