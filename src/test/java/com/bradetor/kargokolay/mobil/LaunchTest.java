/*
 * Follows the phone's start path. The LAUNCHER intent is resolved through the package manager to
 * find the first activity, which is built and saved as a PNG. The main looper is then advanced so
 * that activity's delayed hand-off runs. The intent it started is built in turn, its texts are
 * printed, and every dialog still showing is printed and saved. The test passes only if the first
 * activity is finishing and the second is MainActivity.
 */
package com.bradetor.kargokolay.mobil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a phone would: the manifest's LAUNCHER activity, the main looper past the
 * splash delay; prints the activity reached and its visible texts, saves a PNG of each window.
 * README: mvn -q test -Dtest=LaunchTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    @Test public void launcherReachesTheMainScreen() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // Restricting the intent to the app's own package makes resolveActivity return this app's
        // launcher entry, and the class is loaded from that entry's name.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().resolveActivity(launch, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> first = (Class<? extends Activity>) Class.forName(ri.activityInfo.name);
        Activity splash = Robolectric.buildActivity(first, launch).setup().get();
        Screens.save(splash.getWindow().getDecorView(), "launch-1-" + first.getSimpleName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // getNextStartedActivity returns null if the first activity started nothing in that time,
        // and the next line then fails on getComponent.
        Intent next = shadowOf(app).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> second = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity reached = Robolectric.buildActivity(second, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Activity reached: " + reached.getClass().getName());
        System.out.println("Visible texts: " + Screens.texts(reached.getWindow().getDecorView()));
        Screens.save(reached.getWindow().getDecorView(), "launch-2-" + second.getSimpleName());
        int n = 0;
        // The shown-dialogs list can hold dialogs that were already dismissed, so only those still
        // showing are printed and saved, numbered from 1.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) continue;
            System.out.println("Dialog texts: " + Screens.texts(d.getWindow().getDecorView()));
            Screens.save(d.getWindow().getDecorView(), "launch-3-dialog-" + (++n));
        }
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class, reached.getClass());
    }
}
