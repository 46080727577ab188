/*
 * Creates each activity the app's package manager lists, under Robolectric, with the intent extras
 * intentFor picks for it. It then runs the main looper and checks that the window's decor view is
 * attached. The server is started and an account logged in first, so screens that request data on
 * creation get replies. Failures are gathered per activity instead of stopping at the first, so
 * one run reports every broken screen.
 */
package com.zalnevel.ppshark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Every activity of the manifest is created, with the least extras it reads, and none misses a view or resource. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    /**
     * Chooses extras by the simple class name, the text after the last dot: a name ending in
     * .MainActivity gets accountState 1, and any name not listed falls through to the lesson
     * extras of the default case.
     */
    private static Intent intentFor(String name) {
        Intent intent = new Intent().setClassName(TestSupport.context(), name);
        switch (name.substring(name.lastIndexOf('.') + 1)) {
            case "UserPrivacyActivity":
                return intent.putExtra("url", "");
            case "MainActivity":
                return intent.putExtra("accountState", 1);
            case "VideoPlayActivity":
                return intent.putExtra("albumId", "t1").putExtra("id", "t1-01");
            case "DlnaScreenActivity":
                return intent.putExtra("videoUrl", StubServer.baseUrl() + "files/clip.mp4");
            case "LearnPlanActivity":
                return intent.putExtra("title", "小鲨鱼去上学").putExtra("id", "s1");
            case "GameFinishSuccessActivity":
                return intent.putExtra("starCount", 3).putExtra("keyCNT", 3).putExtra("sentenceCNT", 2);
            case "VideoRecordActivity":
                return intent.putExtra("videoUrl", StubServer.baseUrl() + "files/clip.mp4")
                        .putExtra("audioFilePath", TestSupport.context().getCacheDir() + "/voice.wav");
            default: // the learning screens read the lesson and its story
                return intent.putExtra("videoId", "s1-1").putExtra("courseId", "s1").putExtra("funcationId", "100");
        }
    }

    @Test
    public void everyManifestActivityIsCreated() throws Exception {
        TestSupport.startServer();
        TestSupport.loginAccount();
        ActivityInfo[] activities = TestSupport.context().getPackageManager()
                .getPackageInfo(TestSupport.context().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // The count pins the manifest: adding or removing an activity fails here, so a new screen
        // also gets its extras in intentFor.
        assertEquals(21, activities.length);
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : activities) {
            try {
                Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intentFor(info.name)).setup().get();
                TestSupport.idle();
                assertTrue(activity.getWindow().getDecorView().isAttachedToWindow());
            } catch (Throwable e) {
                e.printStackTrace();
                failures.add(info.name + ": " + e);
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
