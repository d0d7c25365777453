/*
 * Serves the buttons of SettingsActivity: depending on kind it shows a dialog or toast, rewrites
 * preferences, shares files, pins a shortcut or opens the cloud screen. All of it runs on the
 * calling thread except the check that kind 0 hands to a new thread.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.report.LocaleText;
import com.bradetor.kargokolay.mobil.CloudActivity;
import com.bradetor.kargokolay.mobil.Compressor;
import com.bradetor.kargokolay.mobil.SettingsActivity;
import com.bradetor.kargokolay.mobil.Shortcut;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * Each instance runs one settings action chosen by kind. Kind 1 returns whatever
 * UiFactory.createColumn returns; every other kind returns unit.
 */
public final class SettingsActions implements Function0 {
    /**
     * Selects the branch in invoke(); any value outside 0 to 5 opens CloudActivity.
     */
    public final int kind;
    public final SettingsActivity activity;

    public SettingsActions(SettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        SettingsActivity activity = this.activity;
        switch (kind) {
            case 0:
                // Shows a progress message the user cannot dismiss, then passes the dialog to a
                // TaskRunnable on a new thread so the running check holds a reference to it.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                String message = LocaleText.pick("Denetleniyor\u2026", "Checking\u2026");
                builder.setMessage(message);
                builder.setCancelable(false);
                AlertDialog dialog = builder.show();
                new Thread(new TaskRunnable(activity, 0, dialog)).start();
                break;
            case 1:
                return UiFactory.createColumn(activity);
            case 2:
                SharedPreferences prefs = activity.getSharedPreferences("ayarlar", Context.MODE_PRIVATE);
                // apply() writes to disk in the background, but SharedPreferences updates its
                // in-memory values at once, so CameraRegion.updateRegion below already reads 10, 34
                // and 76.
                prefs.edit().putInt("bolge_ust", 10).putInt("bolge_yuk", 34).putInt("bolge_gen", 76).apply();
                CameraRegion.updateRegion(activity);
                // recreate() restarts the activity so its screen is rebuilt from the reset values.
                activity.recreate();
                break;
            case 3:
                // The pending list is copied so the confirm handler gets its own list. An empty
                // list ends with a toast and no dialog.
                ArrayList files = new ArrayList(Compressor.INSTANCE.pending(activity));
                if (files.isEmpty()) {
                    Toast.makeText(activity, LocaleText.pick("S\u0131k\u0131\u015ft\u0131r\u0131lacak kay\u0131t yok", "No recordings to compress"), Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder confirm = new AlertDialog.Builder(activity);
                    confirm.setTitle(LocaleText.pick("S\u0131k\u0131\u015ft\u0131r\u0131ls\u0131n m\u0131?", "Compress?"));
                    // The message embeds the count; for example, 3 pending files give "3
                    // recordings will be compressed…". Compression starts only from the positive
                    // button, through ClickHandler kind 4.
                    confirm.setMessage(LocaleText.pick(files.size() + " kay\u0131t s\u0131k\u0131\u015ft\u0131r\u0131lacak ve orijinallerin yerine yaz\u0131lacak. Bu i\u015flem geri al\u0131namaz.", String.valueOf(files.size()) + " recordings will be compressed and replace the originals. This cannot be undone."));
                    confirm.setPositiveButton(LocaleText.pick("S\u0131k\u0131\u015ft\u0131r", "Compress"), new ClickHandler(activity, files, 4));
                    confirm.setNegativeButton(LocaleText.pick("Vazge\u00e7", "Cancel"), null);
                    confirm.show();
                }
                break;
            case 4:
                File dir = activity.getExternalFilesDir(null);
                // Candidate files in the app's external files directory, kept in this order. Only
                // the ones that exist are shared, so the chooser receives one, two or three files.
                Iterable names = CollectionsKt.listOf(new String[] { "olaylar.log.1", "olaylar.log", "tani.csv" });
                ArrayList existing = new ArrayList();
                for (Object name : names) {
                    File candidate = new File(dir, (String) name);
                    File found = candidate.exists() ? candidate : null;
                    if (found != null) {
                        existing.add(found);
                    }
                }
                if (existing.isEmpty()) {
                    Toast.makeText(activity, LocaleText.pick("Hen\u00fcz tan\u0131 dosyas\u0131 yok", "No diagnostic files yet"), Toast.LENGTH_SHORT).show();
                } else {
                    ArrayList contentUris = new ArrayList(existing.size());
                    for (Object item : existing) {
                        File file = (File) item;
                        // The authority is the package name plus ".files". It has to match a
                        // FileProvider declared for the app, or getUriForFile throws.
                        contentUris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", file));
                    }
                    ArrayList uris = new ArrayList(contentUris);
                    // ACTION_SEND_MULTIPLE with EXTRA_STREAM sends the whole list in one share,
                    // and text/plain is declared for both the logs and the csv.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    sendIntent.setType("text/plain");
                    sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    // Without the read grant the receiving app
                    // cannot open the content URIs.
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(Intent.createChooser(sendIntent, LocaleText.pick("Tan\u0131 dosyalar\u0131n\u0131 payla\u015f", "Share diagnostic files")));
                }
                // Returns Unit directly, the same value the other branches reach after break.
                return unit;
            case 5:
                // A false result from pin() is reported with a long toast; on true nothing more is
                // shown here.
                if (!Shortcut.INSTANCE.pin(activity)) {
                    Toast.makeText(activity, LocaleText.pick("Bu telefon k\u0131sayol eklemeyi desteklemiyor", "This phone doesn't support adding shortcuts"), Toast.LENGTH_LONG).show();
                }
                break;
            default:
                activity.startActivity(new Intent(activity, CloudActivity.class));
                break;
        }
        return unit;
    }
}
