/*
 * Runs the app's startup path once and prints where it ends. It starts the server, builds
 * SplashActivity and fires the clip's completion listener by hand. It then builds the activity
 * Splash started with that same intent, runs the main looper and prints the visible texts of that
 * activity's window. classOf and printTexts are static helpers for the last steps.
 */
package com.zalnevel.ppshark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Not a test (its name matches no Surefire include): the host's part of starting the app. It starts the
 * stand-in server, launches SplashActivity, lets the intro clip complete and prints the screen the app
 * lands on. Run it with {@code mvn -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        StubServer.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No clip plays under Robolectric, so the listener registered on the video view is called
        // directly, with null for the player.
        shadowOf(splash.customVideoView).getOnCompletionListener().onCompletion(null);
        // Null when Splash started nothing, in which case classOf fails on the missing component.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("SplashActivity finished: " + splash.isFinishing());
        Activity screen = Robolectric.buildActivity(classOf(next), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void printTexts(View view) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Prints the text, or for an empty field its hint: an empty EditText with hint h
            // prints as EditText: "" (hint "h").
            if (text.length() > 0 || hint != null) {
                System.out.println("  " + view.getClass().getSimpleName() + ": \"" + text + "\""
                        + (hint != null && text.length() == 0 ? " (hint \"" + hint + "\")" : ""));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
