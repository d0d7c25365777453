package app.ui;

import android.widget.Toast;

import com.bradetor.kargokolay.mobil.LicenseActivity;

import java.util.ArrayDeque;

import app.report.LocaleText;

/** Lisans denetiminin sonucunu ekrana yansıtır ya da sıralı yürütücünün kuyruğunu boşaltır. */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean silent;
    public final Object payload;

    public DispatchRunnable(int kind, Object target, Object payload, boolean silent) {
        this.kind = kind;
        this.target = target;
        this.silent = silent;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                LicenseActivity ui = (LicenseActivity) target;
                boolean s = silent;
                String error = (String) payload;
                // Cleared before the finishing check so a later check can start even if this
                // result is dropped.
                ui.checkStarted = false;
                if (!ui.isFinishing()) {
                    ui.buildLicenseView();
                    if (!s) {
                        // A silent refresh shows nothing, not even an error.
                        Toast.makeText(ui, error == null ? LocaleText.pick("Durum güncellendi", "Status updated") : LicenseActivity.describeError(error), 1).show();
                    }
                }
                return;
            default:
                s2.x0_2 self = (s2.x0_2) target;
                boolean generic = silent;
                s2.w0_2 action = (s2.w0_2) payload;
                try {
                    synchronized (self.c) {
                        // With b set and generic false, nothing runs, not even action.
                        if (self.b && !generic) {
                            return;
                        }
                    }
                    // Queued jobs run in order. Each one is polled under lock c but run outside
                    // it, so jobs can enqueue more. action runs once the queue is empty.
                    for (;;) {
                        s2.w0_2 job;
                        synchronized (self.c) {
                            job = (s2.w0_2) ((ArrayDeque) self.g).poll();
                        }
                        if (job == null) {
                            action.run();
                            return;
                        }
                        job.run();
                    }
                } catch (Exception e) {
                    self.a(e);
                    return;
                }
        }
    }
}
