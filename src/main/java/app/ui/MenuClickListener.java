/*
 * Applies a fixed value to one of three activities when clicked, chosen by kind. Kind 0 stores the
 * value as CloudActivity's intervalMinutes and redraws its chips. Kind 1 stores it as
 * ReportsActivity's selectedPeriod and re-renders. Other kinds treat it as a language choice in
 * SettingsActivity. The value and target are fixed at construction, so each option needs its own
 * listener.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import app.report.LocaleText;
import com.bradetor.kargokolay.mobil.CloudActivity;
import com.bradetor.kargokolay.mobil.ReportsActivity;
import com.bradetor.kargokolay.mobil.SettingsActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public final class MenuClickListener implements View.OnClickListener {
    public final int kind;
    public final AppCompatActivity target;
    public final int value;

    public MenuClickListener(AppCompatActivity baseActivity, int value, int kind) {
        this.kind = kind;
        this.target = baseActivity;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        AppCompatActivity baseActivity = this.target;
        int value = this.value;
        switch (this.kind) {
            case 0:
                CloudActivity cloudActivity = (CloudActivity) baseActivity;
                cloudActivity.intervalMinutes = value;
                cloudActivity.renderIntervalChips();
                return;
            case 1:
                ReportsActivity reportsActivity = (ReportsActivity) baseActivity;
                reportsActivity.selectedPeriod = value;
                reportsActivity.render();
                return;
            default:
                SettingsActivity settingsActivity = (SettingsActivity) baseActivity;
                // The value is compared with the stored "dil" preference, which defaults to 0.
                // Choosing the current value does nothing. Any other value shows a restart prompt
                // whose Restart button passes the value to SettingsDialogListener kind 1.
                if (settingsActivity.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).getInt("dil", 0) != value) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(settingsActivity);
                    String message = LocaleText.pick("Dil değişikliği için uygulama yeniden başlatılacak. Kamera açıksa kapatılır.", "The app will restart to change the language. The camera will be stopped if it's on.");
                    alertBuilder.setMessage(message);
                    alertBuilder.setPositiveButton(LocaleText.pick("Yeniden başlat", "Restart"), new SettingsDialogListener(settingsActivity, value, 1));
                    alertBuilder.setNegativeButton(LocaleText.pick("Vazgeç", "Cancel"), null);
                    alertBuilder.show();
                    return;
                }
                return;
        }
    }
}
