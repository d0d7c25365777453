/*
 * Click listener for a settings option row. It stores index as the chosen option in the "ayarlar"
 * preferences, then redraws that option group through SettingsActivity so the new choice shows.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradetor.kargokolay.mobil.SettingsActivity;

import java.util.List;

public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Kind 0 stores "oto_sil_gun" and expects data to be a List; any other kind stores
     * "sikistirma_ayar" and expects a TextView.
     */
    public final int kind;
    public final SettingsActivity activity;
    public final int index;
    public final LinearLayout layout;
    public final Object data;

    public final SettingsChangeHandler handler;

    public SettingsClickListener(SettingsActivity activity, int index, LinearLayout layout, Object data, SettingsChangeHandler handler, int kind) {
        this.kind=kind;
        this.activity=activity;
        this.index=index;
        this.layout=layout;
        this.data=data;
        this.handler=handler;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                List list = (List) data;
                // The write comes before the redraw because apply updates the in-memory
                // preferences at once, so a redraw that reads this key sees the new index.
                activity.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).edit().putInt("oto_sil_gun", index).apply();
                SettingsActivity.renderAutoDeleteOptions(layout, list, activity, handler);
                break;
            }
            default: {
                TextView textView = (TextView) data;
                activity.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).edit().putInt("sikistirma_ayar", index).apply();
                SettingsActivity.renderCompressionOptions(layout, activity, textView, handler);
                break;
            }
        }
    }
}
