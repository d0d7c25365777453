/*
 * Carries the worker's result onto the UI thread. Only result.text reaches the user, under a fixed
 * localized title.
 */
package app.tasks;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import app.report.LocaleText;
import app.ui.TaggedText;
import com.bradetor.kargokolay.mobil.SettingsActivity;

/**
 * Runs on the UI thread after the file check: closes the "Checking…" dialog and shows the
 * check's summary.
 */
public final class ResultDialogTask implements Runnable {
    public final Dialog progress;
    public final SettingsActivity activity;
    public final TaggedText result;
    public final int kind;

    public ResultDialogTask(Dialog progress, SettingsActivity activity, TaggedText result, int kind) {
        this.progress = progress;
        this.activity = activity;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Dismissing first leaves only the summary dialog on screen.
        this.progress.dismiss();
        // The OK button has a null listener, so tapping it just closes the dialog.
        new AlertDialog.Builder(this.activity)
                .setTitle(LocaleText.pick("Dosya bak\u0131m\u0131", "File maintenance"))
                .setMessage(this.result.text)
                .setPositiveButton(LocaleText.pick("Tamam", "OK"), null)
                .show();
    }
}
