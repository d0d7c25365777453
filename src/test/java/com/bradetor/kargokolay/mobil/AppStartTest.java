package com.bradetor.kargokolay.mobil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import app.report.BuildConfig;
import app.ui.CrashHandler;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Issue 2: the app's start, the splash on Android 12+ and the unsupported-phone dialog below it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final App app = (App) RuntimeEnvironment.getApplication();

    @After public void tearDown() {
        Locale.setDefault(Locale.US);
        ShadowApplication.setProcessName(app.getPackageName());
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    private SharedPreferences prefs() { return app.getSharedPreferences("ayarlar", 0); }

    @Test public void startPicksLanguageResetsModeAndInstallsCrashHandler() {
        prefs().edit().putInt("dil", 2).putInt("calisma_modu", 3).commit();
        app.onCreate();
        assertTrue(BuildConfig.english);
        assertEquals(0, prefs().getInt("calisma_modu", -1));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        prefs().edit().putInt("dil", 1).commit();
        app.onCreate();
        assertFalse(BuildConfig.english);
        // Anything else follows the system language.
        prefs().edit().putInt("dil", 0).commit();
        Locale.setDefault(new Locale("tr", "TR"));
        app.onCreate();
        assertFalse(BuildConfig.english);
        Locale.setDefault(Locale.GERMANY);
        app.onCreate();
        assertTrue(BuildConfig.english);
    }

    @Test public void rescueProcessSkipsTheSetUp() {
        ShadowApplication.setProcessName(app.getPackageName() + ":rescue");
        Thread.setDefaultUncaughtExceptionHandler(null);
        prefs().edit().putInt("dil", 2).putInt("calisma_modu", 3).commit();
        BuildConfig.english = false;
        app.onCreate();
        assertNull(Thread.getDefaultUncaughtExceptionHandler());
        assertFalse(BuildConfig.english);
        assertEquals(3, prefs().getInt("calisma_modu", -1));
    }

    @Test public void splashShowsBrandAndVersionThenHandsOffToMain() {
        BuildConfig.english = false;
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        List<String> texts = Screens.texts(c.get().getWindow().getDecorView());
        assertTrue(texts.contains("Kargo Kolay"));
        assertTrue(texts.contains("Mobil Paketleme Video Kaydı"));
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("Sürüm 1.0")));
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(c.get().isFinishing());
    }

    @Test public void screenHeaderBackArrowClosesTheScreen() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Screens.find(about.getWindow().getDecorView(), "\u2039").performClick();
        assertTrue(about.isFinishing());
    }

    private SplashActivity splash;

    private AlertDialog unsupportedDialog() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        BuildConfig.english = true;
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof AlertDialog);
        return (AlertDialog) d;
    }

    @Test public void oldAndroidGetsTheDialogAndCloseQuits() {
        AlertDialog d = unsupportedDialog();
        assertTrue(d.isShowing());
        assertFalse(shadowOf(d).isCancelable());
        assertEquals("Close", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test public void whatsAppOpensSupportWithDeviceDetails() {
        AlertDialog d = unsupportedDialog();
        assertEquals("Write on WhatsApp", d.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertTrue(i.getData().toString().startsWith("https://wa.me/"));
        assertTrue(i.getData().getQueryParameter("text").contains("Android " + Build.VERSION.RELEASE));
        assertTrue(splash.isFinishing());
    }
}
