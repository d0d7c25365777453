/*
 * Keeps a shared boolean array in step with a multi-choice dialog, so the array needs one slot per
 * dialog item.
 */
package app.ui;

import android.content.DialogInterface;

/** Çoklu seçim onay kutusuna dokunmayı dizi işaretlerine yansıtır. */
public final class RecordingChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final boolean[] checkedItems;

    public RecordingChoiceListener(boolean[] checkedItems) {
        this.checkedItems = checkedItems;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checkedItems[which] = isChecked;
    }
}
