/*
 * Scans the app's external files area for damaged data and returns one localized report of what it
 * found and handled. For the "sayimlar" and "teslimatlar" folders, it deletes stale .tmp files and
 * parses every JSON file. A file that fails to parse is counted as restored when JsonStore.read
 * returns non-null, and is otherwise copied into a "bozuk" subfolder and removed. With deep, it
 * also regenerates missing or tiny delivery PDFs. With checkVideos, it deletes old zero-byte
 * recordings together with their sidecar files, and adds recordings that have no readable duration
 * to the "yarim" preference set.
 */
package app.storage;

import app.ui.ActionFunction;
import app.ui.HandoverSession;
import app.ui.RecordingFileFilter;
import app.ui.ReportFileFilter;
import app.ui.ResultMapper;
import app.ui.SortComparator;
import app.ui.TaggedText;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONObject;

import app.common.DeliveryParser;

import app.report.JsonStore;
import app.report.CountParser;
import app.report.LocaleText;
import app.report.HandoverPdfWriter;

public abstract class StorageHealthChecker {
    /**
     * deep turns on PDF regeneration and checkVideos turns on the recording scan. The result is a
     * summary line followed by one bullet line per finding.
     */
    public static TaggedText checkStorage(Context context, boolean deep, boolean checkVideos) {
        ArrayList<String> lines = new ArrayList<>();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            // Without an external files directory, nothing is scanned and only this message is
            // returned.
            return new TaggedText(LocaleText.pick("Depolama alanına erişilemedi.", "Storage is not accessible."));
        }
        // The timestamp is computed once, so every file moved aside in one run gets the same
        // prefix.
        String ts = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // Each JSON parse failure adds one problem, but PDF rebuilds, zero-byte deletions and
        // unplayable videos each add only one for the whole batch, whatever their count.
        int problemCount = 0;
        for (String subDir : CollectionsKt.listOf("sayimlar", "teslimatlar")) {
            File dir = new File(base, subDir);
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                // listFiles returns null on an I/O error, and the folder is then skipped without
                // any bullet line.
                if (files == null) {
                    continue;
                }
                int tmpCleaned = 0;
                for (File file : files) {
                    if (file.isFile()) {
                        String name = file.getName();
                        // Temporary files older than a minute are leftovers of interrupted writes
                        if (StringsKt.endsWith(name, ".tmp", false)) {
                            // 60000 ms is one minute: a .tmp file 90 s old is deleted, while one
                            // 30 s old is kept because a write may still be in progress. The
                            // delete result is not checked, so the counter rises even if the
                            // deletion fails.
                            if (System.currentTimeMillis() - file.lastModified() > 60000) {
                                file.delete();
                                tmpCleaned++;
                            }
                        }
                    }
                }
                int ok = 0;
                int recoveredFromBackup = 0;
                int brokenMoved = 0;
                // This pass reuses the array listed before the cleanup, which is harmless because
                // deleted entries end in .tmp, not json.
                for (File file : files) {
                    // The extension comparison is case-sensitive, so a file named "x.JSON" is
                    // never checked.
                    if (file.isFile() && FilesKt.getExtension(file).equals("json")) {
                        try {
                            JSONObject json = new JSONObject(FilesKt.readText(file, Charsets.UTF_8));
                            if (subDir.equals("sayimlar")) {
                                // The parsed object is discarded: the call only validates, and any
                                // exception marks the file as broken.
                                CountParser.parseCount(json);
                            } else {
                                DeliveryParser.parseDelivery(json);
                            }
                            ok++;
                        } catch (Exception e) {
                            // A failure counts as a problem even when the file is later restored.
                            problemCount++;
                            if (JsonStore.read(file, new ActionFunction(1, subDir)) != null) {
                                recoveredFromBackup++;
                            } else {
                                // Unreadable files are moved aside instead of being deleted
                                File brokenDir = new File(dir, "bozuk");
                                brokenDir.mkdirs();
                                try {
                                    String entryName = file.getName();
                                    try {
                                        // For example, "x.json" becomes "<ts>_x.json" in bozuk.
                                        // With overwrite false, copyTo throws if that target
                                        // already exists, so the original stays in place and is
                                        // not counted.
                                        File moveTo = new File(brokenDir, ts + "_" + entryName);
                                        FilesKt.copyTo(file, moveTo, false, 8192);
                                        file.delete();
                                        // The sibling "x.json.bak" is removed along with the
                                        // original.
                                        new File(file.getPath() + ".bak").delete();
                                        brokenMoved++;
                                    } catch (Exception ignored) {
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }
                if (recoveredFromBackup > 0) {
                    lines.add("• " + subDir + ": " + LocaleText.pick(recoveredFromBackup + " bozuk dosya yedekten geri yüklendi.", recoveredFromBackup + " damaged file(s) restored from backup."));
                }
                if (brokenMoved > 0) {
                    lines.add("• " + subDir + ": " + LocaleText.pick(brokenMoved + " dosya okunamadı ve \"bozuk\" klasörüne ayrıldı (silinmedi).", brokenMoved + " file(s) could not be read and were moved to the \"bozuk\" folder (not deleted)."));
                }
                if (tmpCleaned > 0) {
                    lines.add("• " + subDir + ": " + LocaleText.pick(tmpCleaned + " yarım kalmış geçici dosya temizlendi.", tmpCleaned + " unfinished temporary file(s) cleaned."));
                }
                // The healthy line is added for every existing folder, even when ok is 0.
                lines.add("• " + subDir + ": " + LocaleText.pick(ok + " dosya sağlam.", ok + " file(s) healthy."));
                if (subDir.equals("teslimatlar") && deep) {
                    File[] records = dir.listFiles(new ReportFileFilter(1));
                    if (records == null) {
                        records = new File[0];
                    }
                    int rebuilt = 0;
                    for (File recFile : records) {
                        // For example, "teslimat_42.json" maps to "tutanak_42.pdf". A name without
                        // the prefix keeps its full base name, so "abc.json" maps to
                        // "tutanak_abc.pdf".
                        String pdfName = "tutanak_" + StringsKt.removePrefix(FilesKt.getNameWithoutExtension(recFile), "teslimat_") + ".pdf";
                        File pdf = new File(dir, pdfName);
                        // Missing or near-empty PDF reports are regenerated from the stored record
                        if (!pdf.exists() || pdf.length() <= 200) {
                            HandoverSession session = (HandoverSession) JsonStore.read(recFile, new ResultMapper(1));
                            if (session != null) {
                                try {
                                    HandoverPdfWriter.exportPdf(context, session, pdf);
                                    rebuilt++;
                                } catch (Exception e) {
                                    // A failed export leaves no partial PDF behind, so the next
                                    // deep run sees it as missing and tries again.
                                    pdf.delete();
                                }
                            }
                        }
                    }
                    if (rebuilt > 0) {
                        problemCount++;
                        lines.add("• teslimatlar: " + LocaleText.pick(rebuilt + " eksik/boş PDF tutanak kayıttan yeniden üretildi.", rebuilt + " missing/empty PDF report(s) rebuilt from the record."));
                    }
                }
            }
        }
        if (checkVideos) {
            File videoDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            if (videoDir != null) {
                // activeFile is null when the "aktif_kayit" preference is unset, and it is passed
                // to the filter as is.
                String activeFile = context.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).getString("aktif_kayit", null);
                File[] videos = videoDir.listFiles(new RecordingFileFilter(0, activeFile));
                if (videos == null) {
                    videos = new File[0];
                }
                // After sorting, at most the first 300 recordings are checked. The count in the
                // no-problem line is this checked number, not the total in the folder.
                List<File> checkList = CollectionsKt.take(ArraysKt.sortedWith(videos, new SortComparator(2)), 300);
                int zeroByteCount = 0;
                int unplayable = 0;
                Iterator<File> it = checkList.iterator();
                while (it.hasNext()) {
                    File video = it.next();
                    // Recordings modified less than 120000 ms (two minutes) ago are skipped
                    // entirely and counted nowhere.
                    if (System.currentTimeMillis() - video.lastModified() >= 120000) {
                        if (video.length() == 0) {
                            video.delete();
                            // The sidecars share the base name, so "a.mp4" also removes "a.txt"
                            // and "a.etiket".
                            new File(video.getParentFile(), FilesKt.getNameWithoutExtension(video).concat(".txt")).delete();
                            new File(video.getParentFile(), FilesKt.getNameWithoutExtension(video).concat(".etiket")).delete();
                            zeroByteCount++;
                        } else {
                            // A recording without a readable duration is treated as unfinished
                            boolean playable = false;
                            try {
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                try {
                                    retriever.setDataSource(video.getPath());
                                    // The duration is a millisecond count, returned as a string
                                    // (null when the file has none).
                                    String dur = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                    long durMs = 0;
                                    if (dur != null) {
                                        Long parsed = StringsKt.toLongOrNull(dur);
                                        durMs = parsed != null ? parsed.longValue() : 0L;
                                    }
                                    // A missing, "0" or non-numeric duration leaves durMs at 0 and
                                    // marks the file unplayable.
                                    playable = durMs > 0;
                                } finally {
                                    retriever.release();
                                }
                            } catch (Exception e) {
                                // setDataSource or extraction failures land here and also mark the
                                // file unplayable. release still runs first, through the finally
                                // block.
                                playable = false;
                            }
                            if (!playable) {
                                unplayable++;
                                String fileName = video.getName();
                                SharedPreferences prefs = context.getSharedPreferences("ayarlar", Context.MODE_PRIVATE);
                                Set<String> unfinished = SetsKt.emptySet();
                                Set<String> stored = prefs.getStringSet("yarim", unfinished);
                                if (stored != null) {
                                    unfinished = stored;
                                }
                                // The set returned by getStringSet must not be modified, so it is
                                // copied first. Adding a name that is already present leaves the
                                // set unchanged.
                                Set<String> newSet = new HashSet<>(unfinished);
                                newSet.add(fileName);
                                // apply updates the in-memory preferences at once, so the next
                                // unplayable file's read already sees this name.
                                context.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).edit().putStringSet("yarim", newSet).apply();
                            }
                        }
                    }
                }
                if (zeroByteCount > 0) {
                    problemCount++;
                    lines.add("• " + LocaleText.pick("videolar: " + zeroByteCount + " sıfır baytlık dosya silindi.", "videos: " + zeroByteCount + " zero-byte file(s) deleted."));
                }
                if (unplayable > 0) {
                    problemCount++;
                    lines.add("• " + LocaleText.pick("videolar: " + unplayable + " video açılamadı (pil bitimi/ani kapanma sonucu yarım kalmış); Kayıtlar listesinde ⚠ ile işaretlendi. Bu dosyalar kendiliğinden onarılamaz.", "videos: " + unplayable + " video(s) could not be opened (unfinished after a power loss); marked with ⚠ in the Recordings list. These files cannot be repaired automatically."));
                }
                // The no-problem line appears only when neither counter rose.
                if (zeroByteCount == 0 && unplayable == 0) {
                    lines.add("• " + LocaleText.pick("videolar: " + checkList.size() + " kayıt denetlendi, sorun yok.", "videos: " + checkList.size() + " recording(s) checked, no problem."));
                }
            }
        }
        // For example, two broken JSON files plus one batch of zero-byte deletions give
        // problemCount 3.
        String summary = problemCount == 0 ? LocaleText.pick("✅ Sorun bulunmadı.", "✅ No problems found.") : LocaleText.pick("🛠 " + problemCount + " sorun işlendi.", "🛠 " + problemCount + " issue(s) handled.");
        // When no bullet lines were produced, String.join returns an empty string and the result
        // is just the summary followed by a newline.
        String result = summary + "\n" + String.join("\n", lines);
        return new TaggedText(result);
    }
}
