/*
 * Dialog button handler whose kind picks one action, with activity and data cast to the types that
 * branch expects. The actions are: sharing a handover PDF, deleting a saved delivery session and
 * its side files, storing the chosen record mode, starting an update download from RescueActivity,
 * compressing selected files, or, for any other kind, downloading an update described by
 * UpdateDetails. UpdateDialog creates it with kind 5, which lands in the default branch. Both
 * update branches first check the install-packages permission and start a background download only
 * when it is granted.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.tasks.UpdateRunnable;
import app.report.LocaleText;
import app.report.ModeHelper;
import com.bradetor.kargokolay.mobil.Compressor;
import com.bradetor.kargokolay.mobil.HandoverActivity;
import com.bradetor.kargokolay.mobil.HandoverListActivity;
import com.bradetor.kargokolay.mobil.MainActivity;
import com.bradetor.kargokolay.mobil.RescueActivity;
import com.bradetor.kargokolay.mobil.SettingsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.concurrent.ThreadsKt;

public final class ClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final Activity activity;
    public final Object data;

    public ClickHandler(Activity activity, Object data, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        Activity act = this.activity;
        Object data = this.data;
        switch (kind) {
            case 0: {
                HandoverActivity handoverActivity = (HandoverActivity) act;
                File file = (File) data;
                // The PDF is exposed through the packageName + ".files" FileProvider authority
                // with a read grant, so the receiving app can open it.
                Uri uri = FileProvider.getUriForFile(handoverActivity, handoverActivity.getPackageName() + ".files", file);
                Intent intentSend = new Intent(Intent.ACTION_SEND);
                intentSend.setType("application/pdf");
                intentSend.putExtra(Intent.EXTRA_STREAM, uri);
                intentSend.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                handoverActivity.startActivity(Intent.createChooser(intentSend,
                        LocaleText.pick("Tutana\u011f\u0131 payla\u015f", "Share the sheet")));
                // The activity finishes right after launching the chooser and does not wait for
                // the share to complete.
                handoverActivity.finish();
                break;
            }
            case 1: {
                HandoverListActivity listActivity = (HandoverListActivity) act;
                HandoverSession session = (HandoverSession) data;
                String id = session.id;
                File dir = DeliveryStorage.recordsDir(listActivity);
                // A session id of 42 gives teslimat_42.json. The .bak and .tmp files next to it
                // and the minutes file from DeliveryStorage are deleted as well, and the boolean
                // results of each delete are not checked.
                File file = new File(dir, "teslimat_" + id + ".json");
                file.delete();
                new File(file.getPath() + ".bak").delete();
                new File(file.getPath() + ".tmp").delete();
                DeliveryStorage.getMinutesFile(listActivity, id).delete();
                // The list refreshes only after all deletions, so the removed session no longer
                // appears.
                listActivity.refreshList();
                break;
            }
            case 2: {
                MainActivity mainActivity = (MainActivity) act;
                List<Integer> values = (List<Integer>) data;
                // which is the tapped item's position and indexes into values. The value is
                // converted by ModeHelper.toStoredMode before it is saved under kayit_turu in the
                // ayarlar preferences.
                int selected = values.get(which).intValue();
                int stored = ModeHelper.toStoredMode(selected, 2);
                mainActivity.getSharedPreferences("ayarlar", Context.MODE_PRIVATE)
                        .edit()
                        .putInt("kayit_turu", stored)
                        .apply();
                // apply writes to disk asynchronously but updates the in-memory preferences at
                // once, so reading kayit_turu right after already returns the new value.
                mainActivity.updateRecordKindButton();
                break;
            }
            case 3: {
                RescueActivity rescueActivity = (RescueActivity) act;
                UpdateInfo update = (UpdateInfo) data;
                // Without permission to install packages, nothing is downloaded. The dialog offers
                // to open settings and asks the user to reopen the app afterwards.
                if (!rescueActivity.getPackageManager().canRequestPackageInstalls()) {
                    new AlertDialog.Builder(rescueActivity)
                            .setTitle(RescueActivity.localize("\u0130zin gerekli", "Permission required"))
                            .setMessage(RescueActivity.localize(
                                    "G\u00fcncellemeyi kurabilmek i\u00e7in bu uygulamaya \"Bu kaynaktan y\u00fcklemeye izin ver\" izni verin, sonra uygulamay\u0131 yeniden a\u00e7\u0131n.",
                                    "To install the update, allow installs from this source for this app, then reopen the app."))
                            .setPositiveButton(RescueActivity.localize("Ayarlara git", "Open settings"), new RescueDialogClickListener(rescueActivity, 2))
                            .setOnCancelListener(new RescueCancelListener(rescueActivity, 2))
                            .show();
                } else {
                    // The progress dialog cannot be cancelled. It goes with the update info to
                    // UpdateRunnable kind 2, which runs on a new thread.
                    AlertDialog progress = new AlertDialog.Builder(rescueActivity)
                            .setTitle(RescueActivity.localize("G\u00fcncelleme indiriliyor", "Downloading update"))
                            .setMessage("%0")
                            .setCancelable(false)
                            .show();
                    new Thread(new UpdateRunnable(rescueActivity, update, progress, 2)).start();
                }
                break;
            }
            case 4: {
                SettingsActivity settingsActivity = (SettingsActivity) act;
                ArrayList<File> items = (ArrayList<File>) data;
                // Compression runs through Compressor.runWithDialog with a localized title, the
                // selected files, true and a ToastCallback bound to this activity.
                Compressor.INSTANCE.runWithDialog(settingsActivity,
                        LocaleText.pick("S\u0131k\u0131\u015ft\u0131r\u0131l\u0131yor", "Compressing"),
                        items, true, new ToastCallback(0, settingsActivity));
                break;
            }
            default: {
                UpdateDetails info = (UpdateDetails) data;
                // This is the same permission check as in the RescueActivity branch, but here the
                // settings button uses EmailOrSettingsClickListener kind 1 and Cancel only closes
                // the dialog.
                if (!act.getPackageManager().canRequestPackageInstalls()) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(act);
                    builder.setTitle(LocaleText.pick("\u0130zin gerekli", "Permission required"));
                    builder.setMessage(LocaleText.pick(
                            "G\u00fcncellemeyi kurabilmek i\u00e7in bu uygulamaya \"Bu kaynaktan y\u00fcklemeye izin ver\" izni verin, sonra tekrar deneyin.",
                            "To install the update, give this app the \"Allow from this source\" permission, then try again."));
                    builder.setPositiveButton(LocaleText.pick("Ayarlara git", "Open settings"),
                            new EmailOrSettingsClickListener(act, 1));
                    builder.setNegativeButton(LocaleText.pick("Vazge\u00e7", "Cancel"), null);
                    builder.show();
                } else {
                    // The column has 20 dp of padding and holds a label and a horizontal bar with
                    // a range of 0 to 100. DownloadTask gets the bar, the label and the dialog
                    // together with the update details.
                    int pad = UiFactory.dp(act, 20);
                    ProgressBar bar = new ProgressBar(act, null, android.R.attr.progressBarStyleHorizontal);
                    bar.setMax(100);
                    TextView label = new TextView(act);
                    label.setText(LocaleText.pick("\u0130ndiriliyor...", "Downloading..."));
                    label.setPadding(0, 0, 0, UiFactory.dp(act, 8));
                    LinearLayout column = new LinearLayout(act);
                    column.setOrientation(LinearLayout.VERTICAL);
                    column.setPadding(pad, pad, pad, pad);
                    column.addView(label);
                    column.addView(bar, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    androidx.appcompat.app.AlertDialog.Builder progressBuilder = new androidx.appcompat.app.AlertDialog.Builder(act);
                    progressBuilder.setTitle(LocaleText.pick("G\u00fcncelleme", "Update"));
                    progressBuilder.setView(column);
                    // Because the dialog cannot be cancelled, back and outside touches cannot
                    // dismiss it while the download runs.
                    progressBuilder.setCancelable(false);
                    androidx.appcompat.app.AlertDialog progressDialog = progressBuilder.create();
                    progressDialog.show();
                    DownloadTask task = new DownloadTask(act, info, bar, label, progressDialog);
                    // thread(start = true, isDaemon = false, no class loader, no name, priority
                    // -1) starts DownloadTask at once on a non-daemon thread with the default
                    // priority.
                    ThreadsKt.thread(true, false, null, null, -1, task);
                }
            }
        }
    }
}
