/*
 * Watches an edit field for one of two screens, chosen by type. On type 0, each finished edit
 * re-filters RecordingsActivity. On any other type, the field's text is stored in the preferences
 * of SettingsActivity. The before-change and during-change callbacks do nothing for either type.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.app.AppCompatActivity;

import com.bradetor.kargokolay.mobil.RecordingsActivity;
import com.bradetor.kargokolay.mobil.SettingsActivity;

public final class TextChangeHandler implements TextWatcher {
    public final int type;
    /**
     * Must be a RecordingsActivity when type is 0 and a SettingsActivity otherwise.
     * afterTextChanged casts it and throws ClassCastException on a mismatch.
     */
    public final AppCompatActivity owner;

    public TextChangeHandler(AppCompatActivity owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    private final void beforeChangeRecordings(int start, int count, int after, CharSequence text) {}

    private final void beforeChangeBusiness(int start, int count, int after, CharSequence text) {}

    private final void onChangeRecordings(int start, int before, int count, CharSequence text) {}

    private final void onChangeBusiness(int start, int before, int count, CharSequence text) {}

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        switch (type) {
            case 0:

                break;
            case 1:

                break;
        }
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        switch (type) {
            case 0:

                break;
            case 1:

                break;
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (type) {
            case 0:
                ((RecordingsActivity)owner).applyFilter();
                break;
            default:
                String value = String.valueOf(editable);
                SharedPreferences prefs = ((SettingsActivity) owner).getSharedPreferences("ayarlar", Context.MODE_PRIVATE);
                // Saves on every change with surrounding spaces removed; for example, "  Shop  "
                // is stored under isletme as "Shop". apply() keeps the disk write off the UI
                // thread.
                prefs.edit().putString("isletme", value.trim()).apply();
                break;
        }
    }
}
