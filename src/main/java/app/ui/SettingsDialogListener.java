/*
 * Acts on a confirmed dialog according to mode, using the index stored at construction instead of
 * the tapped button. Mode 0 removes a handover item and any mode besides 0 and 1 removes a stock
 * line; each then saves the draft and refreshes the screen. Mode 1 stores index as the language
 * setting, stops the recording service and hands a relaunch intent to TaskRunnable after a delay.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.bradetor.kargokolay.mobil.HandoverActivity;
import com.bradetor.kargokolay.mobil.RecordingService;
import com.bradetor.kargokolay.mobil.SettingsActivity;
import com.bradetor.kargokolay.mobil.StockActivity;

public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final AppCompatActivity host;
    public final int index;

    public SettingsDialogListener(AppCompatActivity host, int index, int mode) {
        this.mode = mode;
        this.host = host;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
        case 0:
            // Listeyi güncelle + otomatik kaydet
            HandoverActivity handoverActivity = (HandoverActivity) host;
            // List.remove(int) removes by position, and an index outside the list throws
            // IndexOutOfBoundsException.
            handoverActivity.session.items.remove(index);
            handoverActivity.saveDraft();
            handoverActivity.refreshList();
            break;
        case 1:
            final SettingsActivity settingsActivity = (SettingsActivity)host;
            // commit() writes synchronously, so the language value is stored before the delayed
            // relaunch is scheduled.
            settingsActivity.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).edit().putInt("dil", index).commit();
            settingsActivity.stopService(new Intent(settingsActivity, RecordingService.class)); // kaydı kes
            Intent launchIntent = settingsActivity.getPackageManager().getLaunchIntentForPackage(settingsActivity.getPackageName());
            // CLEAR_TASK together with NEW_TASK starts the launch activity in a fresh task and
            // clears the current task's activities.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // TaskRunnable in mode 1 receives the intent 700 ms later on the main thread.
            new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(settingsActivity, 1, launchIntent),700);
            break;
        default:
            StockActivity stockActivity = (StockActivity)host;
            stockActivity.getSession().lines.remove(index);
            stockActivity.saveDraft();
            stockActivity.refreshSummary();
            break;
        }
    }
}
