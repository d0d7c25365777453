package app.ui;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import app.report.JsonStore;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Storage of delivery records and their files in the app's external
 * "teslimatlar" directory.
 */
public abstract class DeliveryStorage {

    /** Carrier names to choose from; the last entry ("Diğer") stands for any other carrier. */
    public static final List<String> CARRIERS = CollectionsKt.listOf(new String[]{
            "Yurtiçi Kargo", "Aras Kargo", "MNG Kargo", "PTT Kargo",
            "Sürat Kargo", "Hepsijet", "Trendyol Express", "UPS", "DHL",
            "Diğer"
    });

    /**
     * Builds the directory path and creates it if missing. The result of mkdirs is not checked, so
     * callers get the path even if creation failed.
     */
    public static File recordsDir(Context ctx) {
        File dir = new File(ctx.getExternalFilesDir(null), "teslimatlar");
        //noinspection ResultOfMethodCallIgnored
        dir.mkdirs();
        return dir;
    }

    /** All saved records that could be read (teslimat_*.json; the draft taslak.json is not one). */
    public static List<HandoverSession> loadRecords(Context ctx) {
        File[] files = recordsDir(ctx).listFiles(new ReportFileFilter(2));
        // listFiles returns null when the directory is missing or unreadable; that case counts as
        // no records.
        if (files == null) files = new File[0];
        List<HandoverSession> out = new ArrayList<>();
        for (File f : files) {
            HandoverSession record = (HandoverSession) JsonStore.read(f, new ResultMapper(3));
            // A file whose parse yields null is left out instead of failing the whole load.
            if (record != null) out.add(record);
        }
        return CollectionsKt.sortedWith(out, new SortComparator(3));
    }

    /** Codes of all items in the saved records, each with any character outside
     *  [A-Za-z0-9._-] replaced by '_', collected into a set. */
    public static Set<String> collectCodes(Context ctx) {
        List<HandoverItem> items = new ArrayList<>();
        for (HandoverSession record : loadRecords(ctx)) {
            CollectionsKt.addAll(items, record.items);
        }
        List<String> out = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
        for (HandoverItem item : items) {
            out.add(StringsKt.take(
                    Pattern.compile("[^A-Za-z0-9._-]").matcher(item.code).replaceAll("_"), 60));
        }
        // Collapsing into a set merges codes that only differed in replaced characters, e.g. "A/1"
        // and "A 1" both become "A_1".
        return CollectionsKt.toSet(out);
    }

    public static File getMinutesFile(Context ctx, String id) {
        // Only builds the path; no file is created here.
        return new File(recordsDir(ctx), "tutanak_" + id + ".pdf");
    }

    /** Deletes the draft file taslak.json together with its .bak and .tmp copies. */
    public static void deleteDraft(Context ctx) {
        // Deleting a missing file just returns false, so calling this with no draft present does
        // nothing.
        File draft = new File(recordsDir(ctx), "taslak.json");
        //noinspection ResultOfMethodCallIgnored
        draft.delete();
        //noinspection ResultOfMethodCallIgnored
        new File(draft.getPath() + ".bak").delete();
        //noinspection ResultOfMethodCallIgnored
        new File(draft.getPath() + ".tmp").delete();
    }
}
