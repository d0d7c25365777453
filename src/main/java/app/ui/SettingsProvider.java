/*
 * Function0 that saves a chosen option index into the "ayarlar" preferences and then redraws the
 * options through SettingsActivity.renderWorkingModeOptions. It passes on the layouts, text view
 * and change handler it was built with.
 */
package app.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradetor.kargokolay.mobil.SettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * kind 0 stores index as "calisma_modu", and any other kind stores it as "stok_turu". Both then
 * rebuild the options with the same renderWorkingModeOptions call.
 */
public final class SettingsProvider implements Function0 {
    public final int kind;

    public final SettingsActivity activity;

    /**
     * Both layouts, the text view and the handler are only passed through to the redraw call; this
     * class never reads them itself.
     */
    public final LinearLayout secondLayout;

    public final SettingsChangeHandler handler;

    public final LinearLayout layout;

    public final TextView view;

    /**
     * The index is stored unchanged as an int, and nothing here checks it against the number of
     * options.
     */
    public final int index;

    public SettingsProvider(SettingsActivity activity, int index, LinearLayout layout, LinearLayout secondLayout, TextView view, SettingsChangeHandler handler, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.index = index;
        this.layout = layout;
        this.secondLayout = secondLayout;
        this.view = view;
        this.handler = handler;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Saving comes first because apply updates the in-memory preferences before
                // returning, so the redraw that follows can read the new index.
                activity.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).edit().putInt("calisma_modu", index).apply();
                SettingsActivity.renderWorkingModeOptions(layout, secondLayout, activity, view, handler);
                return Unit.INSTANCE;
            }
            default: {
                activity.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).edit().putInt("stok_turu", index).apply();
                SettingsActivity.renderWorkingModeOptions(layout, secondLayout, activity, view, handler);
                return Unit.INSTANCE;
            }
        }
    }
}
