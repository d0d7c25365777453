package app.tasks;

import android.content.Context;
import android.content.Intent;

import app.ui.BarcodeInputBuffer;
import app.ui.LicenseApi;

import com.bradetor.kargokolay.mobil.App;
import com.bradetor.kargokolay.mobil.CloudActivity;
import com.bradetor.kargokolay.mobil.MainActivity;
import com.bradetor.kargokolay.mobil.SplashActivity;

/** Runs one of the small deferred steps, chosen by {@code kind}, on its target. */
public final class DeferredStep implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredStep(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                // App start, on a background thread: the licence/trial state is asked of the server
                // so the cached state is fresh; without a network the cache simply stays as it is.
                try {
                    LicenseApi.checkTrial((App) target);
                } catch (Throwable ignored) {
                }
                return;
            }
            case 2: {
                // After the Drive access is revoked: the connection is forgotten and the cloud screen
                // redraws its Drive status.
                CloudActivity act = (CloudActivity) target;
                act.getSharedPreferences("bulut", Context.MODE_PRIVATE).edit().putBoolean("drive_bagli", false)
                        .putString("drive_hesap", "").putString("drive_klasor", "").apply();
                act.updateDriveStatus();
                return;
            }
            case 7: {
                // The external reader went quiet: what it typed is handed on as one code.
                ((BarcodeInputBuffer) target).flush();
                return;
            }
            default: {
                // Splash delay over: the main screen opens and the splash closes.
                SplashActivity splash = (SplashActivity) target;
                splash.startActivity(new Intent(splash, MainActivity.class));
                splash.finish();
            }
        }
    }
}
