/*
 * Moves three integer progress values onto the UI thread: each call builds a ProgressUiUpdate from
 * the values plus the stored text view and progress bar, and passes it to Activity.runOnUiThread.
 */
package app.ui;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;

import basics.Unit;
import functions.Function3;

import java.io.Serializable;

// İlerleme bildirimlerini UI iş parçacığına aktarır.

public final class ProgressUpdater implements Function3 {
    public final Activity activity;
    public final TextView textView;
    public final ProgressBar progressBar;

    public ProgressUpdater(Activity activity, TextView textView, ProgressBar progressBar) {
        this.activity = activity;
        this.textView = textView;
        this.progressBar = progressBar;
    }

    @Override
    public final Object invoke(Object obj, Serializable serializable, Serializable serializable2) {
        // All three arguments are cast to Integer, so any other type throws ClassCastException
        // before anything is posted. Off the UI thread, Unit.INSTANCE is returned without waiting
        // for the update to run.
        this.activity.runOnUiThread(new ProgressUiUpdate(this.textView, ((Integer) obj).intValue(), ((Integer) serializable).intValue(), this.progressBar, ((Integer) serializable2).intValue()));
        return Unit.INSTANCE;
    }
}
