/*
 * Finds recorded videos that are not yet compressed and re-encodes the chosen ones, one at a time,
 * to one of three stored presets. uncompressedVideos filters the movies folder using the
 * "sikistirilan" name set and the active recording's name. compressVideos posts each transcode to
 * the main looper and blocks its own thread until a latch opens or 30 minutes pass. Called on the
 * main thread, it would therefore wait out every timeout. In replace mode smaller outputs
 * overwrite their sources; otherwise outputs are collected for sharing. scheduleAutoCompress
 * enqueues or cancels AutoCompressWorker under "oto_sikistir".
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradetor.kargokolay.mobil.AutoCompressWorker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.report.LocaleText;

/** Video sıkıştırma. */
public abstract class VideoCompressor {
    /**
     * Each preset holds a target short side and a bit rate plus labels in both languages. The
     * stored "sikistirma_ayar" index refers to this order.
     */
    public static final List<Preset> PRESETS = d8.k_2.b(new Preset[]{
            new Preset(720, 1_500_000,
                    LocaleText.pick("WhatsApp benzeri", "WhatsApp-like"),
                    LocaleText.pick("720p · 1,5 Mbps · yaklaşık 11 MB/dk", "720p · 1.5 Mbps · about 11 MB/min")),
            new Preset(720, 3_000_000,
                    LocaleText.pick("Dengeli", "Balanced"),
                    LocaleText.pick("720p · 3 Mbps · yaklaşık 22 MB/dk", "720p · 3 Mbps · about 22 MB/min")),
            new Preset(1080, 5_000_000,
                    LocaleText.pick("Yüksek", "High"),
                    LocaleText.pick("1080p · 5 Mbps · yaklaşık 37 MB/dk", "1080p · 5 Mbps · about 37 MB/min"))});

    /**
     * Recorded videos that are not compressed yet, leaving out the active recording
     * and files changed in the last two minutes.
     */
    public static ArrayList uncompressedVideos(Context ctx) {
        q8.g_2.e(ctx, "ctx");
        SharedPreferences prefs = ctx.getSharedPreferences("ayarlar", 0);
        Set compressed = d8.u_2.O;
        // compressVideos adds a name here after each successful compression; a null set falls back
        // to d8.u_2.O.
        Set<String> stringSet = prefs.getStringSet("sikistirilan", compressed);
        if (stringSet != null) {
            compressed = stringSet;
        }
        String activeRecording = ctx.getSharedPreferences("ayarlar", 0).getString("aktif_kayit", null);
        long now = System.currentTimeMillis();
        File moviesDir = ctx.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        File[] files;
        // A missing movies folder and a failed listing both give an empty array, and so an empty
        // result.
        if (moviesDir == null || (files = moviesDir.listFiles(new VideoFileFilter(0))) == null) {
            files = new File[0];
        }
        Iterable sorted = d8.i_2.j(files, new FileOrderComparator(0));
        ArrayList result = new ArrayList<>();
        for (Object o : sorted) {
            File file = (File) o;
            // A file modified 90 s ago is 90000 ms old, not over 120000, so it is left out even if
            // it is otherwise eligible.
            if (!compressed.contains(file.getName()) && !q8.g_2.a(file.getName(), activeRecording)
                    && now - file.lastModified() > 120000L) {
                result.add(file);
            }
        }
        return result;
    }

    public static Preset currentPreset(Context ctx) {
        q8.g_2.e(ctx, "ctx");
        // The index defaults to 0, the first preset, and goes through r6.ze.a with the last index,
        // 2, before lookup.
        int i = ctx.getSharedPreferences("ayarlar", 0).getInt("sikistirma_ayar", 0);
        List<Preset> list = PRESETS;
        return (Preset) list.get(r6.ze.a(i, list.size() - 1));
    }

    public static c8.c_2 compressVideos(Context ctx, List list, boolean replace, p8.q_2 consumer) {
        q8.g_2.e(ctx, "ctx");

        Preset preset = currentPreset(ctx);
        // Replace and share runs use separate cache folders, so the emptying below only touches
        // this mode's folder.
        File paylasim = new File(ctx.getCacheDir(), replace ? "sikistir" : "paylasim");

        // Empty the working folder left from an earlier run
        n8.f_2 fti = new n8.f_2(new n8.h(paylasim));
        while (fti.hasNext()) {
            File it = (File) fti.next();
            it.delete();
        }
        paylasim.mkdirs();

        ArrayList arrayList = new ArrayList<>();
        List newList = list;
        Iterator camSource = newList.iterator();
        int index = 0;
        long diff = 0L;
        int failCount = 0;
        String str = null;
        while (camSource.hasNext()) {
            Object next_obj = camSource.next();
            int nextIndex = index + 1;
            if (index < 0) {
                d8.k_2.e();
                throw null;
            }
            File videoSource = (File) next_obj;
            // The output keeps the source's name in the working folder.
            File targetVideo = new File(paylasim, videoSource.getName());
            CountingCallback countingcallback = new CountingCallback(consumer, index, list);
            q8.g_2.e(preset, "preset");

            // per and err are shared with VideoTranscodeTask and BackgroundRunnable; this thread
            // reads err only after per opens or the wait ends.
            final CountDownLatch per = new CountDownLatch(1);
            final kotlin.jvm.internal.Ref.ObjectRef err = new kotlin.jvm.internal.Ref.ObjectRef();
            Handler taskHandler = new Handler(Looper.getMainLooper());
            kotlin.jvm.internal.Ref.ObjectRef session = new kotlin.jvm.internal.Ref.ObjectRef();

            ArrayList ar_list = new ArrayList<>();
            c8.c_2 dimensions;
            // If any read or parse fails, or either side is 0, dimensions stays null and no size
            // entry is added to ar_list.
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(videoSource.getPath());
                String extractMetadata = mediaMetadataRetriever.extractMetadata(18);
                int width = extractMetadata != null ? Integer.parseInt(extractMetadata) : 0;
                String extractMetadata2 = mediaMetadataRetriever.extractMetadata(19);
                int height = extractMetadata2 != null ? Integer.parseInt(extractMetadata2) : 0;
                String extractMetadata3 = mediaMetadataRetriever.extractMetadata(24);
                int rotation = extractMetadata3 != null ? Integer.parseInt(extractMetadata3) : 0;
                // Portrait videos: swap the sides
                if (rotation == 90 || rotation == 270) {
                    int n = height;
                    height = width;
                    width = n;
                }
                if (width > 0 && height > 0) {
                    dimensions = new c8.c_2(Integer.valueOf(width), Integer.valueOf(height));
                } else {
                    dimensions = null;
                }
            } catch (Exception unused2) {
                dimensions = null;
            } finally {
                // Released on the error path too.
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception ignored) {
                }
            }
            if (dimensions != null) {
                int videoWidth = ((Number) dimensions.O).intValue();
                int videoHeight = ((Number) dimensions.P).intValue();
                int shortSide = Math.min(videoWidth, videoHeight);
                int target = preset.shortSide;
                // Only larger videos are reduced. For example, 1920x1080 with the 720 preset gives
                // f of about 0.667, width 640 doubled to 1280 and height 360 doubled to 720. A
                // 640x480 source adds nothing.
                if (shortSide > target) {
                    float f = (float) target / shortSide;
                    float half = 2;
                    // Scale down to the preset's short side, keeping both sides even
                    ar_list.add(s2.p0_2.d((int) (videoWidth * f / half) * 2, (int) (videoHeight * f / half) * 2));
                }
            }

            BackgroundRunnable run = new BackgroundRunnable(session, countingcallback, per, taskHandler, 0);

            VideoTranscodeTask post_data = new VideoTranscodeTask(ctx, preset, session, videoSource, ar_list, targetVideo, taskHandler, run, err, per);
            taskHandler.post(post_data);
            boolean await;
            try {
                await = per.await(30L, TimeUnit.MINUTES);
            } catch (InterruptedException ex) {
                throw sneakyThrow(ex);
            }
            // On timeout a cancel built on session is posted to the same handler, and the file
            // counts as failed.
            if (!await) {
                a2.s_2 cancel = new a2.s_2(3, session);
                taskHandler.post(cancel);
                str = LocaleText.pick("Zaman aşımı", "Timed out");
            } else {
                str = (String) err.element;
            }
            // Error text, a missing output or an empty output each count as a failure; the output
            // is deleted and the loop continues.
            if (str != null || !targetVideo.exists() || targetVideo.length() == 0) {
                failCount++;
                targetVideo.delete();
            } else if (replace) {
                // The source is overwritten only when the output is smaller. Its old modification
                // time is restored, which is what uncompressedVideos compares.
                if (targetVideo.length() < videoSource.length()) {
                    long lastModified = videoSource.lastModified();
                    diff += videoSource.length() - targetVideo.length();
                    n8.j_2.b(targetVideo, videoSource);
                    videoSource.setLastModified(lastModified);
                }
                // The name is recorded even when the output was not smaller, so the file is not
                // offered again. The set is copied first because a set returned by getStringSet
                // must not be changed in place.
                String it_2 = videoSource.getName();
                q8.g_2.d(it_2, "getName(...)");
                SharedPreferences sp = ctx.getSharedPreferences("ayarlar", 0);

                SharedPreferences sp_2 = ctx.getSharedPreferences("ayarlar", 0);
                Set set = sp_2.getStringSet("sikistirilan", d8.u_2.O);
                HashSet hSet = new HashSet(set != null ? set : d8.u_2.O);
                hSet.add(it_2);
                sp.edit().putStringSet("sikistirilan", (Set) hSet).apply();
                targetVideo.delete();
            } else {
                arrayList.add(targetVideo);
            }
            index = nextIndex;
        }
        // diff/1048576 rounds down, so 50000000 saved bytes are logged as 47 MB. The count is the
        // whole list, failures included.
        if (replace && diff > 0) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            String str1 = list.size() + " dosya, " + (diff / 1048576) + " MB kazanıldı\n";
            String taskLastSeen = "\tSIKISTIR\t";
            String format1 = dateFormat.format(new Date());
            LicenseManager.instance.appendLog(ctx, "olaylar.log", format1 + taskLastSeen + str1, null);
        }
        // The output list is always empty in replace mode, since outputs are only collected when
        // replace is false.
        return new c8.c_2(arrayList, failCount);
    }


    public static void showCompressDialog(Activity act, String str, ArrayList list, boolean replace, p8.p_2 fn2) {
        int colorDark = UiFactory.colorDark;
        int padding = UiFactory.dp(act, 20);
        ProgressBar progressBar = new ProgressBar(act, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);

        TextView textView = new TextView(act);
        textView.setText(LocaleText.pick("Hazırlanıyor...", "Preparing..."));
        textView.setPadding(0, 0, 0, UiFactory.dp(act, 8));
        LinearLayout ll = new LinearLayout(act);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(padding, padding, padding, padding);
        ll.addView(textView);
        ll.addView(progressBar);

        g.i_2 cancelable = new g.i_2(act);
        g.e_2 alertParams = (g.e_2) cancelable.P;
        alertParams.d = str;
        alertParams.s = ll;
        alertParams.m = false;
        g.j_2 alertDialog2 = cancelable.e();

        // The dialog is shown before ScanTask starts, and ScanTask receives it along with the text
        // view, bar, list, mode and fn2.
        alertDialog2.show();

        new g8.a_2(new ScanTask(act, list, replace, textView, progressBar, alertDialog2, fn2)).start();
    }

    public static void scheduleAutoCompress(Context ctx) {
        v4.p_2 helper = v4.p_2.b(ctx);

        SharedPreferences ayarlar = ctx.getSharedPreferences("ayarlar", 0);
        if (!ayarlar.getBoolean("oto_sikistir", false)) {
            // Auto compression is off: cancel the periodic work
            e5.c_2 request = new e5.c_2(helper, "oto_sikistir", true);
            helper.d.e(request);
            return;
        }

        TimeUnit timeUnit = TimeUnit.MINUTES;
        j4.m_2 builder = new u4.s_2(AutoCompressWorker.class, 30L);

        Set copy = d8.j_2.s(new LinkedHashSet<>());

        u4.d_2 constraints = new u4.d_2(1, true, false, true, false, -1L, -1L, copy);

        ((d5.o_2) builder.b_3).j = constraints;
        String key = "oto_sikistir";
        u4.y_2 b2 = (u4.y_2) builder.b();
        // The cancel branch uses the same name, "oto_sikistir", so turning the setting off refers
        // to this work.
        helper.a(key, b2);
    }

    // Lets a checked exception through undeclared, as the Kotlin caller side expects
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception is thrown unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(ex).
        throw (T) thrown;
    }
}
