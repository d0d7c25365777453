/*
 * Each run reads the shared counter, turns it into a percentage of the total, and shows it on a
 * progress bar and a localized status label.
 */
package app.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import app.report.LocaleText;
import kotlin.jvm.internal.Ref.LongRef;

public final class DownloadProgressUpdater implements Runnable {
    public final ProgressBar progressBar;
    public final LongRef counter;
    public final long total;
    public final TextView statusView;

    public DownloadProgressUpdater(ProgressBar progressBar, LongRef counter, long total, TextView statusView) {
        this.progressBar = progressBar;
        this.counter = counter;
        this.total = total;
        this.statusView = statusView;
    }

    @Override
    public final void run() {
        // Multiplying before dividing keeps integer precision, e.g. 512 of 2048 gives 51200 / 2048
        // = 25; total must be nonzero.
        int percent = (int) ((this.counter.element * 100) / this.total);
        ProgressBar progressBar = this.progressBar;
        progressBar.setProgress(percent);
        // Reading the bar's stored progress keeps the label matching the bar after Android clamps
        // the value to its range.
        this.statusView.setText(LocaleText.pick("İndiriliyor... %" + progressBar.getProgress(), "Downloading... " + progressBar.getProgress() + "%"));
    }
}
