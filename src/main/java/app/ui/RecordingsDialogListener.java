/*
 * Handles recording dialog choices for a list of files, with behavior chosen by the action fixed
 * at construction. Action 0 shares the files unchanged when option 0 is chosen and otherwise
 * compresses them for sharing. Action 1 deletes them, and any other action compresses them with
 * the flag set to true. Compression runs through Compressor.runWithDialog, which gets a
 * CompressCallback whose kind, 0 or 1, matches the branch.
 */
package app.ui;

import android.content.DialogInterface;

import com.bradetor.kargokolay.mobil.Compressor;
import com.bradetor.kargokolay.mobil.RecordingsActivity;

import java.io.File;
import java.util.ArrayList;
import app.report.LocaleText;

import kotlin.io.FilesKt;

public final class RecordingsDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final RecordingsActivity recordingsActivity;
    public final ArrayList files;

    public RecordingsDialogListener(RecordingsActivity recordingsActivity, ArrayList files, int action) {
        this.action = action;
        this.recordingsActivity = recordingsActivity;
        this.files = files;
    }

    /**
     * Always builds an action 1 listener, which is the delete branch.
     */
    public RecordingsDialogListener(ArrayList files, RecordingsActivity recordingsActivity) {
        this.action = 1;
        this.files = files;
        this.recordingsActivity = recordingsActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        int action = this.action;
        int index = 0;
        ArrayList files = this.files;
        RecordingsActivity recordingsActivity = this.recordingsActivity;
        switch (action) {
            case 0:
                if (which == 0) {
                    recordingsActivity.shareFiles(files);
                    return;
                } else {
                    Compressor.INSTANCE.runWithDialog(recordingsActivity, LocaleText.pick("Paylaşım için küçültülüyor", "Compressing for sharing"), files, false, new CompressCallback(recordingsActivity, 0));
                    return;
                }
            case 1:
                int size = files.size();
                // Delete each recording together with its text and label side files
                while (index < size) {
                    File file = (File) files.get(index);
                    index++;
                    file.delete();
                    // Side files share the recording's base name, so clip.mp4 also removes
                    // clip.txt and clip.etiket; getNameWithoutExtension drops only the last
                    // extension, and failed or missing deletes are ignored.
                    new File(file.getParentFile(), FilesKt.getNameWithoutExtension(file) + ".txt").delete();
                    new File(file.getParentFile(), FilesKt.getNameWithoutExtension(file) + ".etiket").delete();
                }
                // Selection is cleared before reloading so no deleted path stays selected.
                recordingsActivity.selectedPaths.clear();
                recordingsActivity.loadFiles();
                return;
            default:
                Compressor.INSTANCE.runWithDialog(recordingsActivity, LocaleText.pick("Sıkıştırılıyor", "Compressing"), files, true, new CompressCallback(recordingsActivity, 1));
                return;
        }
    }
}
