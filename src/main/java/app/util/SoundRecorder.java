package app.util;

import android.media.MediaRecorder;
import android.os.Build;

import java.io.File;

import app.client.core.config.AppPaths;

/**
 * Records the microphone to one file (AAC in MPEG-4) in the temp folder. Each start begins a new
 * take in the same file, so getFilePath always names the latest take.
 */
public class SoundRecorder {
    public MediaRecorder mediaRecorder;
    public String filePath;
    public boolean paused;

    public SoundRecorder() {
        filePath = new File(AppPaths.TEMP_FOLDER, "record_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
    }

    public String getFilePath() {
        return filePath;
    }

    public void start() {
        // A take still running is ended first, so its file is closed before it is written again.
        stop();
        File dir = new File(AppPaths.TEMP_FOLDER);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            paused = false;
        } catch (Exception e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * MediaRecorder can pause from Android 7.0 (API 24); before that the take goes on.
     */
    public void pause() {
        if (mediaRecorder != null && !paused && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mediaRecorder.pause();
            paused = true;
        }
    }

    public void resume() {
        if (mediaRecorder != null && paused && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mediaRecorder.resume();
            paused = false;
        }
    }

    public void stop() {
        if (mediaRecorder == null) {
            return;
        }
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop throws when the take holds no data yet (stopped right after start).
            e.printStackTrace();
        }
        mediaRecorder.release();
        mediaRecorder = null;
        paused = false;
    }
}
