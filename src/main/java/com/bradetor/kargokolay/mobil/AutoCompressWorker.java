/*
 * Runs as a WorkManager job. It checks two settings, then hands each file from Compressor.pending
 * to Compressor.process in a separate call. It returns success on every path, including skipped
 * runs, so WorkManager does not retry a skip.
 */
package com.bradetor.kargokolay.mobil;

import app.ui.ConstantResultFunction;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

// Arka plan sıkıştırıcısı: ayar açıksa ve etkin bir kayıt yoksa,
// bulunan videoları süre sınırı içinde tek tek sıkıştırır.
public final class AutoCompressWorker extends Worker {
    public AutoCompressWorker(Context ctx, WorkerParameters params) { super(ctx, params); }

    @Override
    public final Result doWork() {
        Context app = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(app, "getApplicationContext(...)");

        SharedPreferences prefs = app.getSharedPreferences("ayarlar", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("oto_sikistir", false))
            return Result.success();
        // Any non-null "aktif_kayit" value skips the whole run, so nothing is compressed while
        // that key is set.
        if (prefs.getString("aktif_kayit", null) != null)
            return Result.success();

        // En fazla 8 dakika çalışılır; süre dolunca döngüden çıkılır.
        long deadline = System.currentTimeMillis() + 8 * 60_000L;
        for (File file : Compressor.INSTANCE.pending(app)) {
            // The deadline is checked only before each file starts, so a file begun just before
            // the limit can run past 8 minutes.
            if (System.currentTimeMillis() > deadline) break;
            Compressor.INSTANCE.process(app, CollectionsKt.listOf(file), true, new ConstantResultFunction());
        }
        return Result.success();
    }
}
