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
    public static ArrayList listRecordingsFor(ContextWrapper contextWrapper, String str) {
        Intrinsics.checkNotNullParameter(str, "code");
        // Quoting is needed because a sanitized code may contain '.', which is a regex
        // metacharacter.
        String quote = Pattern.quote(sanitizeCode(str));
        Intrinsics.checkNotNullExpressionValue(quote, "quote(...)");
        StringBuilder sb = new StringBuilder("^");
        sb.append(quote);
        // Code "AB" matches names like "AB_IADE_" or "AB_" followed by 8 digits, '_', 6 digits and
        // ".mp4", but not a file of code "AB_12".
        sb.append("(_IADE)?_\\d{8}_\\d{6}\\.mp4$");
        Pattern compile = Pattern.compile(sb.toString());
        Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
        Iterable listRecordings = listRecordings(contextWrapper);
        ArrayList arrayList = new ArrayList();
        for (Object next : listRecordings) {
            String name = ((File) next).getName();
            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
            if (compile.matcher(name).matches()) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    public static boolean deleteRecording(File file) {
        boolean delete = file.delete();
        // Also remove the side files that belong to the recording
        new File(file.getParentFile(), FilesKt.getNameWithoutExtension(file) + ".txt").delete();
        new File(file.getParentFile(), FilesKt.getNameWithoutExtension(file) + ".etiket").delete();
        // Reports only the result for the video file; failures to delete the side files are
        // ignored.
        return delete;
    }

    public static void cleanupOldRecordings(Context context, File file) {
        Set set;
        // A value of 0 or below disables age-based deletion.
        int days = context.getSharedPreferences("ayarlar", 0).getInt("oto_sil_gun", 0);
        if (days > 0) {
            // The long cast prevents int overflow, which would start at 25 days. For 7 days the
            // cutoff is 7 × 86,400,000 = 604,800,000 ms before now.
            long currentTimeMillis = System.currentTimeMillis() - (((long) days) * 24 * 3600 * 1000);
            Iterator oldIterator = listRecordings(context).iterator();
            while (oldIterator.hasNext()) {
                File file2 = (File) oldIterator.next();
                // The passed file is always skipped, in both passes.
                if (!Intrinsics.areEqual((Object) file2, (Object) file) && file2.lastModified() <= currentTimeMillis) {
                    // Defaults to true, so only names in the "yuklenenler" set of "bulut" are
                    // removed unless this setting is turned off.
                    if (context.getSharedPreferences("ayarlar", 0).getBoolean("sadece_yuklenen", true)) {
                        String name = file2.getName();
                        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                        SharedPreferences sharedPreferences = context.getSharedPreferences("bulut", 0);
                        Set stringSet = sharedPreferences.getStringSet("yuklenenler", SetsKt.emptySet());
                        if (stringSet != null) {
                            set = stringSet;
                        } else {
                            // getStringSet may still return null; treat it as nothing uploaded.
                            set = SetsKt.emptySet();
                        }
                        if (!set.contains(name)) {
                            continue;
                        }
                    }
                    deleteRecording(file2);
                }
            }
        }
        File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // Below 1 GiB free: delete uploaded recordings until 2 GiB are free
        if (externalFilesDir != null && externalFilesDir.getUsableSpace() < 1073741824) {
            Iterator lowSpaceIterator = listRecordings(context).iterator();
            while (lowSpaceIterator.hasNext()) {
                File file3 = (File) lowSpaceIterator.next();
                // Free space is checked again before each file, so deletion stops once 2 GiB are
                // usable.
                if (externalFilesDir.getUsableSpace() >= 2147483648L) {
                    break;
                } else if (!Intrinsics.areEqual((Object) file3, (Object) file)) {
                    String name2 = file3.getName();
                    Intrinsics.checkNotNullExpressionValue(name2, "getName(...)");
                    SharedPreferences sharedPreferences2 = context.getSharedPreferences("bulut", 0);
                    Set stringSet2 = sharedPreferences2.getStringSet("yuklenenler", SetsKt.emptySet());
                    if (stringSet2 == null) {
                        stringSet2 = SetsKt.emptySet();
                    }
                    // This pass deletes only uploaded files, whatever the "sadece_yuklenen"
                    // setting is.
                    if (stringSet2.contains(name2)) {
                        deleteRecording(file3);
                    }
                }
            }
            if (externalFilesDir.getUsableSpace() < 1073741824) {
                // Shown only if deletion did not bring free space back to 1 GiB. MB here is bytes
                // / 1,048,576.
                Notifier.INSTANCE.alert(context, 3, LocaleText.pick("Depolama dolmak üzere", "Storage almost full"), LocaleText.pick("Boş alan " + (externalFilesDir.getUsableSpace() / 1048576) + " MB. Eski kayıtları buluta yükleyin veya silin; yer kalmazsa kayıt başlamaz.", "Free space " + (externalFilesDir.getUsableSpace() / 1048576) + " MB. Upload old recordings to the cloud or delete them; recording won't start when space runs out."), 21600000L);
            }
        }
    }

    public static String sanitizeCode(String str) {
        Intrinsics.checkNotNullParameter(str, "code");
        // Every character other than ASCII letters, digits, '.', '_' and '-' becomes '_', so "a b"
        // and "a/b" both give "a_b".
        Pattern compile = Pattern.compile("[^A-Za-z0-9._-]");
        Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
        String replaceAll = compile.matcher(str).replaceAll("_");
        Intrinsics.checkNotNullExpressionValue(replaceAll, "replaceAll(...)");
        return StringsKt.take(replaceAll, 60);
    }

    public static List listRecordings(Context context) {
        File[] fileArr;
        File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // A missing directory or a failed listing gives an empty list instead of null.
        if (externalFilesDir == null || (fileArr = externalFilesDir.listFiles(new ReportFileFilter(0))) == null) {
            fileArr = new File[0];
        }
        return ArraysKt.sortedWith(fileArr, new SortComparator(0));
    }
}
