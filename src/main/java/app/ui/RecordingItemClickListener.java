/*
 * Copies the ListView's checked state for the tapped row into the activity's set of selected
 * paths, then refreshes the buttons.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.bradetor.kargokolay.mobil.RecordingsActivity;

import java.io.File;

/** Kayıt listesinde bir satıra basınca: seçim değişir, düğmeler güncellenir. */
public final class RecordingItemClickListener implements AdapterView.OnItemClickListener {
    public final RecordingsActivity activity;

    public RecordingItemClickListener(RecordingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (activity.filtering) return;
        // pos is used as an index into filteredFiles, so the list must show the files in that same
        // order.
        File file = (File) activity.filteredFiles.get(pos);
        boolean on = activity.list.isItemChecked(pos); // ListView zaten işaretliyor; biz yalnız izliyoruz
        String path = file.getPath();
        // The file path is the key, so a row checked and unchecked again ends with its path
        // removed.
        if (on) activity.selectedPaths.add(path);
        else activity.selectedPaths.remove(path);
        activity.updateButtons();
    }
}
