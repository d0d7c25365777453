/*
 * Background WorkManager job that uploads pending recordings listed by CloudSync to a URL-based
 * target, or to Google Drive when the provider is "drive". It reads its settings from the "bulut"
 * preferences and settles on an outcome, a Triple of uploaded count, waiting count and error text.
 * It then writes a timestamped summary and the run time back to the same preferences and may post
 * a notification on error. Each recording goes up after its .txt and .etiket companions. Names of
 * uploaded recordings are added to the "yuklenenler" set, and files are deleted afterwards when
 * that setting is on. Any error asks WorkManager to retry.
 */
package com.bradetor.kargokolay.mobil;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;


import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Triple;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

import app.report.LocaleText;

public final class SyncWorker extends Worker {
    public SyncWorker(Context ctx, WorkerParameters params) {
        super(ctx, params);
    }

    @Override // androidx.work.Worker
    public final ListenableWorker.Result doWork() {
        Context context = getApplicationContext();
        // Stop starting new uploads after eight minutes.
        long deadline = System.currentTimeMillis() + 480000L;
        SharedPreferences prefs = context.getSharedPreferences("bulut", Context.MODE_PRIVATE);
        String provider = prefs.getString("saglayici", "webdav");
        // A null stored value is read as "webdav", so any provider other than "drive" needs a
        // non-blank URL.
        boolean useDrive = (provider == null ? "webdav" : provider).equals("drive");
        boolean enabled = context.getSharedPreferences("bulut", Context.MODE_PRIVATE).getBoolean("acik", false);
        boolean addressMissing = false;
        if (enabled && !useDrive) {
            String url = context.getSharedPreferences("bulut", Context.MODE_PRIVATE).getString("url", "");
            // Whitespace-only counts as blank, so "  " is treated as a missing address.
            addressMissing = StringsKt.isBlank(url == null ? "" : url);
        }
        Triple<Integer, Integer, String> outcome;
        // The checks run in order: disabled or no URL, then an unconnected Drive, then the pending
        // list; each early case reports zero uploaded and zero waiting.
        if (!enabled || addressMissing) {
            outcome = new Triple<>(0, 0, LocaleText.pick("Bulut kapalı veya adres boş", "Cloud is off or the address is empty"));
        } else if (useDrive && !context.getSharedPreferences("bulut", Context.MODE_PRIVATE).getBoolean("drive_bagli", false)) {
            outcome = new Triple<>(0, 0, LocaleText.pick("Google Drive bağlı değil", "Google Drive is not connected"));
        } else {
            List<File> pending = CloudSync.INSTANCE.pendingFiles(context);
            if (pending.isEmpty()) {
                outcome = new Triple<>(0, 0, null);
            } else {
                CloudSync.Uploader uploader = CloudSync.INSTANCE.uploader(context);
                String connectError;
                try {
                    // prepare gives null when ready or an error text; a thrown exception becomes a
                    // "could not connect" text so both paths share the check below.
                    connectError = uploader.prepare();
                } catch (Exception e) {
                    connectError = LocaleText.pick("Bağlanılamadı: " + e.getMessage(), "Could not connect: " + e.getMessage());
                }
                if (connectError != null) {
                    // Nothing was attempted, so every pending file is reported as waiting.
                    outcome = new Triple<>(0, pending.size(), connectError);
                } else {
                    // Null means no exit from the loop has set an outcome yet; it is filled in
                    // after the loop.
                    outcome = null;
                    int done = 0;
                    for (File file : pending) {
                        // Checked only before each file, so an upload already under way may run
                        // past the deadline; the rest are reported as waiting.
                        if (System.currentTimeMillis() > deadline) {
                            break;
                        }
                        try {
                            // Companion text and label files go up before the recording itself.
                            File textFile = new File(file.getParentFile(), FilesKt.getNameWithoutExtension(file) + ".txt");
                            boolean textUploaded = false;
                            if (textFile.exists()) {
                                // The result is kept so the text file is deleted later only if it
                                // went up; a refused text file does not stop the recording upload.
                                textUploaded = uploader.put(textFile);
                            }
                            File labelFile = new File(file.getParentFile(), FilesKt.getNameWithoutExtension(file).concat(".etiket"));
                            if (!labelFile.exists()) {
                                labelFile = null;
                            }
                            // A label file that the server refused is kept on the phone.
                            if (labelFile != null && !uploader.put(labelFile)) {
                                labelFile = null;
                            }
                            if (!uploader.put(file)) {
                                // Earlier files count as done, this one and the rest as waiting;
                                // for example, 5 pending with 2 done gives (2, 3, message).
                                outcome = new Triple<>(done, pending.size() - done, LocaleText.pick("Yükleme reddedildi: " + file.getName(), "Upload rejected: " + file.getName()));
                                break;
                            }
                            String name = file.getName();
                            Set<String> fallback = Collections.emptySet();
                            Set<String> stored = context.getSharedPreferences("bulut", Context.MODE_PRIVATE).getStringSet("yuklenenler", fallback);
                            // The stored set is copied into a new HashSet before adding, because a
                            // set returned by getStringSet must not be changed in place; the copy
                            // is written back.
                            HashSet<String> uploadedNames = new HashSet<>(stored != null ? stored : fallback);
                            uploadedNames.add(name);
                            context.getSharedPreferences("bulut", Context.MODE_PRIVATE).edit().putStringSet("yuklenenler", uploadedNames).apply();
                            // Local files are deleted only after the name is recorded as uploaded, and
                            // a companion only when its own upload went through: labelFile is null
                            // when there was none or the server refused it.
                            if (context.getSharedPreferences("bulut", Context.MODE_PRIVATE).getBoolean("yukleyince_sil", false)) {
                                file.delete();
                                if (textUploaded) textFile.delete();
                                if (labelFile != null) labelFile.delete();
                            }
                            // Counted only after the name is recorded and any deletion is done.
                            done++;
                        } catch (Exception e) {
                            // Any exception, from an upload or from file handling, stops the loop
                            // with the same done and waiting split as a refusal.
                            outcome = new Triple<>(done, pending.size() - done, LocaleText.pick("Bağlantı koptu: " + e.getMessage(), "Connection lost: " + e.getMessage()));
                            break;
                        }
                    }
                    if (outcome == null) {
                        // Reached when every file went up or the deadline stopped the loop; for
                        // example, 5 pending and a stop after 3 gives (3, 2, null).
                        outcome = new Triple<>(done, pending.size() - done, null);
                    }
                }
            }
        }
        int uploaded = outcome.getFirst();
        int waiting = outcome.getSecond();
        String error = outcome.getThird();
        String text;
        if (error != null) {
            text = CloudSync.INSTANCE.stamp() + ": " + error;
        } else if (uploaded == 0 && waiting == 0) {
            text = LocaleText.pick(CloudSync.INSTANCE.stamp() + ": Yüklenecek yeni kayıt yok", CloudSync.INSTANCE.stamp() + ": No new recordings to upload");
        } else {
            String summary = LocaleText.pick(CloudSync.INSTANCE.stamp() + ": " + uploaded + " kayıt yüklendi", CloudSync.INSTANCE.stamp() + ": " + uploaded + " recordings uploaded");
            // Produces text like "3 recordings uploaded, 2 waiting"; the waiting part is left off
            // when nothing is waiting.
            if (waiting > 0) {
                summary = summary.concat(LocaleText.pick(", " + waiting + " kayıt sırada", ", " + waiting + " waiting"));
            }
            text = summary;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("bulut", Context.MODE_PRIVATE).edit();
        // The last run time and text are saved on every run, whether it succeeded or not.
        editor.putLong("son_senk", System.currentTimeMillis()).putString("son_sonuc", text);
        editor.apply();
        // "acik" is read again here, so an error caused by the cloud being off is recorded but not
        // notified.
        if (error != null && context.getSharedPreferences("bulut", Context.MODE_PRIVATE).getBoolean("acik", false)) {
            Notifier.INSTANCE.alert(context, 6, LocaleText.pick("Bulut yedekleme yapılamadı", "Cloud backup failed"), LocaleText.pick(error.concat(". Ayarlar → Bulut ayarları'ndan kontrol edin."), error.concat(". Check Settings → Cloud settings.")), 6 * 3600000L);
        }
        // A run with no error, even one cut short by the deadline, reports success; any error text
        // leads to retry.
        return error != null ? ListenableWorker.Result.retry() : ListenableWorker.Result.success();
    }
}
