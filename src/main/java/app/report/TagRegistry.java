package app.report;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.io.FilesKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tags of goods-receipt / return-unboxing recordings. A recording's tags and note live in the
 * ".etiket" file beside it: {"etiketler": [ids], "not": text} (TagSaveListener writes it).
 */
public final class TagRegistry {
    /** Tag ids in dialog order; "sorunyok" is the one the report does not count as a problem. */
    private static final String[] IDS = {"sorunyok", "hasarli_kutu", "hasarli_urun", "eksik", "yanlis", "kullanilmis", "acilmis"};

    /** (id, label) pairs in the current language. */
    public static List<Pair<String, String>> allTags() {
        List<Pair<String, String>> out = new ArrayList<>();
        for (String id : IDS) out.add(new Pair<>(id, label(id)));
        return out;
    }

    /** The label of a tag id; an unknown id is shown as it is. */
    public static String label(String id) {
        switch (id) {
            case "sorunyok": return LocaleText.pick("Sorun yok", "No problem");
            case "hasarli_kutu": return LocaleText.pick("Kutu hasarlı", "Box damaged");
            case "hasarli_urun": return LocaleText.pick("Ürün hasarlı", "Item damaged");
            case "eksik": return LocaleText.pick("Eksik ürün", "Item missing");
            case "yanlis": return LocaleText.pick("Yanlış ürün", "Wrong item");
            case "kullanilmis": return LocaleText.pick("Kullanılmış ürün", "Used item");
            case "acilmis": return LocaleText.pick("Paket açılmış", "Package opened");
            default: return id;
        }
    }

    /** The tag ids and note saved for a recording; empty when it has no (readable) ".etiket" file. */
    public static Pair<Set<String>, String> readTags(File video) {
        Set<String> ids = new LinkedHashSet<>();
        String note = "";
        File f = new File(video.getParentFile(), FilesKt.getNameWithoutExtension(video) + ".etiket");
        if (f.exists()) {
            try {
                JSONObject o = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                JSONArray arr = o.optJSONArray("etiketler");
                if (arr != null) for (int i = 0; i < arr.length(); i++) ids.add(arr.getString(i));
                note = o.optString("not", "");
            } catch (Exception e) {
                ids.clear();
                note = "";
            }
        }
        return new Pair<>(ids, note);
    }
}
