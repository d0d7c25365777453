package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.bradetor.kargokolay.mobil.RecordingsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/** Etiketle diyaloğunun "Kaydet" butonu. · etiketler + not yan dosyaya yazılır. */
public final class TagSaveListener implements DialogInterface.OnClickListener {

    public final List<c8.c_2> entries;
    public final ArrayList files;
    public final RecordingsActivity activity;
    public final boolean[] checkedItems;
    public final EditText noteField;

    public TagSaveListener(List<c8.c_2> entries, ArrayList files, RecordingsActivity activity, boolean[] checkedItems, EditText noteField) {
        this.entries = entries;
        this.files = files;
        this.activity = activity;
        this.checkedItems = checkedItems;
        this.noteField = noteField;
    }

    /**
     * checkedItems must have at least entries.size() slots; it is the same array the dialog
     * toggled.
     */
    @Override public final void onClick(DialogInterface d, int w) {
        try {
            List<c8.c_2> secili = new ArrayList<>();
            for (int j = 0; j < entries.size(); j++)
                if (checkedItems[j]) secili.add(entries.get(j));
            List<String> idler = new ArrayList<>(d8.l_2.f(secili));
            for (c8.c_2 e : secili) idler.add((String) e.O);
            Set<String> etiketler = d8.j_2.s(idler);
            String not = noteField.getText().toString();
            // Every file gets the same tag set and note.
            for (Object fo : files) {
                File f = (File) fo;
                // The .etiket sidecar file sits in the same folder as the recording.
                File details = new File(f.getParentFile(), n8.j_2.e(f) + ".etiket");
                // Etiket ve not boşsa yan dosya silinir.
                if (etiketler.isEmpty() && w8.e_2.r(not)) { details.delete(); continue; }
                String json = new JSONObject()
                        .put("etiketler", new JSONArray(d8.j_2.q(etiketler)))
                        .put("not", w8.e_2.x(not).toString()).toString();
                n8.j_2.g(details, json, w8.a_2.a);
            }
            activity.applyFilter();
        } catch (Throwable t) {
            // A failure stops the loop: files already written keep their new tags, and applyFilter
            // is skipped.
            throw sneakyThrow(t);
        }
    }

    /** Denetlenen istisnayı sarmadan yeniden fırlatır. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so the original throwable leaves
        // onClick without a wrapper.
        throw (T) thrown;
    }

}
