/*
 * Save handler for the tag dialog. It collects the ids of checked tags and the note text, then
 * writes a JSON side file next to each file. It deletes that side file instead when there are no
 * tags and the note is blank. After all files it calls applyFilter, and checked exceptions are
 * rethrown unwrapped through sneakyThrow.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.bradetor.kargokolay.mobil.RecordingsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONObject;

/** Etiketle diyaloğunun "Kaydet" butonu. · etiketler + not yan dosyaya yazılır. */
public final class TagSaveListener implements DialogInterface.OnClickListener {

    /**
     * Index j lines up with checkedItems[j]. Each pair's first element is the id that gets saved.
     */
    public final List<Pair<String, String>> entries;
    /**
     * Raw list whose elements are each cast to File.
     */
    public final ArrayList files;
    public final RecordingsActivity activity;
    public final boolean[] checkedItems;
    public final EditText noteField;

    public TagSaveListener(List<Pair<String, String>> entries, ArrayList files, RecordingsActivity activity, boolean[] checkedItems, EditText noteField) {
        this.entries = entries;
        this.files = files;
        this.activity = activity;
        this.checkedItems = checkedItems;
        this.noteField = noteField;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        try {
            List<Pair<String, String>> secili = new ArrayList<>();
            for (int j = 0; j < entries.size(); j++)
                if (checkedItems[j]) secili.add(entries.get(j));
            List<String> idler = new ArrayList<>(secili.size());
            for (Pair<String, String> e : secili) idler.add(e.getFirst());
            // LinkedHashSet drops duplicate ids but keeps the dialog's order.
            Set<String> etiketler = new LinkedHashSet<>(idler);
            String not = noteField.getText().toString();
            for (Object item : files) {
                File f = (File) item;
                // The side file shares the video's base name in the same folder, so rec.mp4 gives
                // rec.etiket.
                File details = new File(f.getParentFile(), FilesKt.getNameWithoutExtension(f) + ".etiket");
                // Etiket ve not boşsa yan dosya silinir.
                if (etiketler.isEmpty() && not.trim().isEmpty()) { details.delete(); continue; }
                // The note is stored trimmed, in the shape {"etiketler":[ids],"not":"text"}.
                String json = new JSONObject()
                        .put("etiketler", new JSONArray(new ArrayList<>(etiketler)))
                        .put("not", not.trim()).toString();
                FilesKt.writeText(details, json, Charsets.UTF_8);
            }
            // If a write fails midway, earlier files keep their new side files and applyFilter is
            // not reached.
            activity.applyFilter();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /** Denetlenen istisnayı sarmadan yeniden fırlatır. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased, so the original Throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
