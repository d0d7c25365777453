/*
 * Manages recording files kept in the app's external Movies directory, and listRecordings yields
 * the filtered, sorted file list that the other methods build on. listRecordingsFor narrows that
 * list to one sanitized code's .mp4 names, and deleteRecording removes a recording together with
 * its .txt and .etiket side files. cleanupOldRecordings runs an age-based pass driven by shared
 * preferences, then a low-space pass, and never touches the file passed as current. Its deletion
 * decisions rely on the string set stored under "yuklenenler" in the "bulut" preferences.
 */
package app.storage;

import app.report.LocaleText;
import app.ui.ReportFileFilter;
import app.ui.SortComparator;
import com.bradetor.kargokolay.mobil.Notifier;
import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public abstract class RecordingStorage {
    public static ArrayList listRecordingsFor(ContextWrapper contextWrapper, String code) {
        Intrinsics.checkNotNullParameter(code, "code");
        // The code is sanitized first and then quoted, so characters such as '.' that survive
        // sanitizing are matched literally rather than as regex wildcards.
        String quote = Pattern.quote(sanitizeCode(code));
        Intrinsics.checkNotNullExpressionValue(quote, "quote(...)");
        StringBuilder sb = new StringBuilder("^");
        sb.append(quote);
        // For code "AB 12" this accepts names like AB_12_IADE_12345678_123456.mp4 or
        // AB_12_12345678_123456.mp4: an optional _IADE suffix, then an 8-digit and a 6-digit
        // group, and nothing else after the code.
        sb.append("(_IADE)?_\\d{8}_\\d{6}\\.mp4$");
        Pattern compile = Pattern.compile(sb.toString());
        Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
        Iterable recordings = listRecordings(contextWrapper);
        ArrayList matching = new ArrayList();
        for (Object recording : recordings) {
            String name = ((File) recording).getName();
            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
            if (compile.matcher(name).matches()) {
                matching.add(recording);
            }
        }
        return matching;
    }

    public static boolean deleteRecording(File file) {
        // The returned flag reflects only the main file; failures when deleting the side files are
        // ignored.
        boolean deleted = file.delete();
        // Also remove the side files that belong to the recording
        new File(file.getParentFile(), FilesKt.getNameWithoutExtension(file) + ".txt").delete();
        new File(file.getParentFile(), FilesKt.getNameWithoutExtension(file) + ".etiket").delete();
        return deleted;
    }

    public static void cleanupOldRecordings(Context context, File current) {
        Set uploaded;
        // A stored value of 0 (the default) or below disables the age-based pass entirely; the
        // low-space pass below still runs.
        int days = context.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).getInt("oto_sil_gun", 0);
        if (days > 0) {
            // The long cast comes before the multiplication so large day counts do not overflow
            // int; e.g. 7 days puts the cutoff 604,800,000 ms before now.
            long cutoff = System.currentTimeMillis() - (((long) days) * 24 * 3600 * 1000);
            Iterator oldIterator = listRecordings(context).iterator();
            while (oldIterator.hasNext()) {
                File recording = (File) oldIterator.next();
                if (!Intrinsics.areEqual(recording, current) && recording.lastModified() <= cutoff) {
                    // When "sadece_yuklenen" is true (its default), an old recording is deleted
                    // only if its name is in the uploaded set; otherwise every old recording
                    // except current is deleted.
                    if (context.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).getBoolean("sadece_yuklenen", true)) {
                        String name = recording.getName();
                        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                        SharedPreferences cloudPrefs = context.getSharedPreferences("bulut", Context.MODE_PRIVATE);
                        Set stored = cloudPrefs.getStringSet("yuklenenler", SetsKt.emptySet());
                        if (stored != null) {
                            uploaded = stored;
                        } else {
                            uploaded = SetsKt.emptySet();
                        }
                        if (!uploaded.contains(name)) {
                            continue;
                        }
                    }
                    deleteRecording(recording);
                }
            }
        }
        File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // Below 1 GiB free: delete uploaded recordings until 2 GiB are free
        if (externalFilesDir != null && externalFilesDir.getUsableSpace() < 1073741824) {
            Iterator lowSpaceIterator = listRecordings(context).iterator();
            while (lowSpaceIterator.hasNext()) {
                File recording = (File) lowSpaceIterator.next();
                // Free space is re-read before each deletion, so the pass stops as soon as the 2
                // GiB mark is reached; iteration follows the listRecordings order.
                if (externalFilesDir.getUsableSpace() >= 2147483648L) {
                    break;
                } else if (!Intrinsics.areEqual(recording, current)) {
                    String name = recording.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                    SharedPreferences cloudPrefs = context.getSharedPreferences("bulut", Context.MODE_PRIVATE);
                    Set uploadedNames = cloudPrefs.getStringSet("yuklenenler", SetsKt.emptySet());
                    if (uploadedNames == null) {
                        uploadedNames = SetsKt.emptySet();
                    }
                    // Unlike the age pass, this pass deletes only uploaded recordings, whatever
                    // "sadece_yuklenen" says.
                    if (uploadedNames.contains(name)) {
                        deleteRecording(recording);
                    }
                }
            }
            // If deleting uploaded recordings did not lift free space to 1 GiB, the user is
            // alerted with the remaining space in whole MiB (bytes divided by 1,048,576).
            if (externalFilesDir.getUsableSpace() < 1073741824) {
                Notifier.INSTANCE.alert(context, 3, LocaleText.pick("Depolama dolmak üzere", "Storage almost full"), LocaleText.pick("Boş alan " + (externalFilesDir.getUsableSpace() / 1048576) + " MB. Eski kayıtları buluta yükleyin veya silin; yer kalmazsa kayıt başlamaz.", "Free space " + (externalFilesDir.getUsableSpace() / 1048576) + " MB. Upload old recordings to the cloud or delete them; recording won't start when space runs out."), 21600000L);
            }
        }
    }

    public static String sanitizeCode(String code) {
        Intrinsics.checkNotNullParameter(code, "code");
        Pattern compile = Pattern.compile("[^A-Za-z0-9._-]");
        Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
        // Each character outside letters, digits, dot, underscore and hyphen becomes an
        // underscore, e.g. "a/b c" becomes "a_b_c"; the result is then cut to at most 60
        // characters.
        String replaceAll = compile.matcher(code).replaceAll("_");
        Intrinsics.checkNotNullExpressionValue(replaceAll, "replaceAll(...)");
        return StringsKt.take(replaceAll, 60);
    }

    public static List listRecordings(Context context) {
        File[] files;
        File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // An unavailable directory and a failed listing both yield an empty array, so callers
        // always get a list, possibly empty.
        if (externalFilesDir == null || (files = externalFilesDir.listFiles(new ReportFileFilter(0))) == null) {
            files = new File[0];
        }
        return ArraysKt.sortedWith(files, new SortComparator(0));
    }
}
