package app.ui;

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

    public final LinearLayout secondLayout;

    public final SettingsChangeHandler handler;

    public final LinearLayout layout;

    public final TextView view;

    public final int index;

    public SettingsProvider(SettingsActivity settingsActivity, int index, LinearLayout linearLayout, LinearLayout linearLayout2, TextView textView, SettingsChangeHandler settingsChangeHandler, int kind) {
        this.kind = kind;
        this.activity = settingsActivity;
        this.index = index;
        this.layout = linearLayout;
        this.secondLayout = linearLayout2;
        this.view = textView;
        this.handler = settingsChangeHandler;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                int defaultIndex = SettingsActivity.DEFAULT_INDEX;
                // The index is saved before the options are rebuilt, so the rebuild reads the new
                // selection.
                activity.getSharedPreferences("ayarlar", 0).edit().putInt("calisma_modu", index).apply();
                SettingsActivity.renderWorkingModeOptions(layout, secondLayout, activity, view, handler);
                return Unit.INSTANCE;
            }
            default: {
                int defaultIndex = SettingsActivity.DEFAULT_INDEX;
                activity.getSharedPreferences("ayarlar", 0).edit().putInt("stok_turu", index).apply();
                SettingsActivity.renderWorkingModeOptions(layout, secondLayout, activity, view, handler);
                return Unit.INSTANCE;
            }
        }
    }
}
