package app.ui;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Storage of delivery records and their files in the app's external
 * "teslimatlar" directory.
 */
public abstract class DeliveryStorage {

    /** Carrier names to choose from; the last entry ("Diğer") stands for any other carrier. */
    public static final List<String> CARRIERS = d8.k_2.b(new String[]{
            "Yurtiçi Kargo", "Aras Kargo", "MNG Kargo", "PTT Kargo",
            "Sürat Kargo", "Hepsijet", "Trendyol Express", "UPS", "DHL",
            "Diğer"
    });

    /**
     * Builds the directory path and creates it if missing. The result of mkdirs is not checked, so
     * callers get the path even if creation failed.
     */
    public static File recordsDir(Context ctx) {
        File d = new File(ctx.getExternalFilesDir(null), "teslimatlar");
        //noinspection ResultOfMethodCallIgnored
        d.mkdirs();
        return d;
    }

    /** All saved records that could be read. */
    public static List<HandoverSession> loadRecords(g.m_2 ctx) {
        File[] files = recordsDir(ctx).listFiles((dir, name) -> name.endsWith(".json"));
        // listFiles returns null when the directory is missing or unreadable; that case counts as
        // no records.
        if (files == null) files = new File[0];
        List<HandoverSession> out = new ArrayList<>();
        for (File f : files) {
            HandoverSession r = (HandoverSession) r6.d1_2.a(f, new RecordParsers(3));
            // A file whose parse yields null is left out instead of failing the whole load.
            if (r != null) out.add(r);
        }
        return d8.j_2.n(out, new RecordComparators(3));
    }

    /** Codes of all items in the saved records, each with any character outside
     *  [A-Za-z0-9._-] replaced by '_', collected into a set. */
    public static Set<String> collectCodes(g.m_2 ctx) {
        List<HandoverItem> items = new ArrayList<>();
        for (HandoverSession r : loadRecords(ctx)) {
            d8.p_2.g(items, r.items);
        }
        List<String> out = new ArrayList<>(d8.l_2.f(items));
        for (HandoverItem it : items) {
            out.add(w8.e_2.w(
                    60, Pattern.compile("[^A-Za-z0-9._-]").matcher(it.code).replaceAll("_")));
        }
        // Collapsing into a set merges codes that only differed in replaced characters, e.g. "A/1"
        // and "A 1" both become "A_1".
        return d8.j_2.s(out);
    }

    public static File getMinutesFile(Context ctx, String id) {
        // Only builds the path; no file is created here.
        return new File(recordsDir(ctx), u4.q_2.d("tutanak_", id, ".pdf"));
    }

    /** Deletes the draft file taslak.json together with its .bak and .tmp copies. */
    public static void deleteDraft(Context ctx) {
        // Deleting a missing file just returns false, so calling this with no draft present does
        // nothing.
        File draft = new File(recordsDir(ctx), "taslak.json");
        //noinspection ResultOfMethodCallIgnored
        draft.delete();
        //noinspection ResultOfMethodCallIgnored
        new File(u4.q_2.c(draft.getPath(), ".bak")).delete();
        //noinspection ResultOfMethodCallIgnored
        new File(u4.q_2.c(draft.getPath(), ".tmp")).delete();
    }
}
