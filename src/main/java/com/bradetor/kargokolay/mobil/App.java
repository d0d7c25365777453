/*
 * Sets up the process at start-up. In a process whose name ends with ":rescue" it returns at once.
 * Otherwise it puts a CrashHandler in front of the existing default handler, sets the global
 * English flag from the saved language, starts DeferredStep on a new thread and resets the saved
 * work mode.
 */
package com.bradetor.kargokolay.mobil;

import app.tasks.DeferredStep;

import app.ui.CrashHandler;

import android.app.Application;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import app.report.BuildConfig;

public final class App extends Application {
    @Override public final void onCreate() {
        super.onCreate();
        boolean isRescueProcess = false;
        try {
            String processName = Application.getProcessName();
            Intrinsics.checkNotNullExpressionValue(processName, "getProcessName(...)");
            // If getProcessName throws, the flag stays false and the full setup runs.
            isRescueProcess = processName.endsWith(":rescue");
        } catch (Throwable ignored) {}
        if (isRescueProcess) return;

        // The current default handler is read first so it can be handed to CrashHandler before
        // being replaced.
        Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, previousHandler));
        int language = getSharedPreferences("ayarlar", MODE_PRIVATE)
                .getInt("dil", 0);
        // Dil tercihi: 1 Türkçe, 2 İngilizce, diğer değerlerde sistem dili
        BuildConfig.english = (language == 2)
                || (language != 1 &&
                !Intrinsics.areEqual(Locale.getDefault().getLanguage(), "tr"));
        // DeferredStep runs on its own thread, and onCreate does not wait for it.
        new Thread(new DeferredStep(1, this)).start();
        // Çalışma modu her açılışta sıfırlanır
        getSharedPreferences("ayarlar", MODE_PRIVATE)
                .edit().putInt("calisma_modu", 0).apply();
    }

}
