/*
 * Runs one of several click behaviours from a single listener. actionId picks the branch, and
 * target and extra are untyped values that each branch casts to the types it needs, so a wrong
 * pairing fails with a ClassCastException only when the view is clicked. Branches either set a
 * cloud screen's provider, show a dialog (queued files, a handover sheet or a stock session) or
 * start another activity. The two menu dialogs pass the tapped position on to
 * HandoverActionListener or CountDialogListener.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.report.LocaleText;

import com.bradetor.kargokolay.mobil.CloudActivity;
import com.bradetor.kargokolay.mobil.HandoverListActivity;
import com.bradetor.kargokolay.mobil.MainActivity;
import com.bradetor.kargokolay.mobil.RecordingsActivity;
import com.bradetor.kargokolay.mobil.ReportsActivity;
import com.bradetor.kargokolay.mobil.StockListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ActionClickListener implements View.OnClickListener {

    /** Hangi tıklama eyleminin çalışacağını seçer. */
    public final int actionId;
    /**
     * Holds the activity in every branch except actionId 1, where it is the file list and extra is
     * the activity.
     */
    public final Object target;
    public final Object extra;

    public ActionClickListener(Object target, int actionId, Object extra) {
        this.actionId = actionId;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            case 0: {
                CloudActivity activity = (CloudActivity) target;
                activity.provider = (String) extra;
                activity.renderProviders();
                break;
            }case 1: {
                ArrayList<File> kuyruk = (ArrayList<File>) target;
                HandoverListActivity activity = (HandoverListActivity) extra;
                // Example: "AB12_IADE_12345678_123456.mp4" and "AB12_12345678_123456.mp4" both
                // give group 1 "AB12", because the lazy prefix leaves the optional _IADE to group
                // 2.
                Pattern pattern = Pattern.compile("^(.*?)(_IADE)?_\\d{8}_\\d{6}\\.mp4$");
                List<String> gorunum = new ArrayList<>(kuyruk.size());
                for (File f : kuyruk) {
                    Matcher matcher = pattern.matcher(f.getName());
                    // Eşleşirse yalnız ön ek, yoksa tam dosya adı
                    String ad = matcher.find(0) ? matcher.group(1) : null;
                    // Group 1 is never null on a match, so null here means no match; a matching
                    // name with nothing before the digits yields an empty string instead.
                    if (ad == null) {
                        ad = f.getName();
                    }
                    gorunum.add(ad);
                }
                // The list only displays names: no item listener is set, and the title repeats the
                // queue size.
                new AlertDialog.Builder(activity)
                        .setTitle(LocaleText.pick("Teslim bekleyenler ("+kuyruk.size()+")", "Awaiting handover (" + kuyruk.size() + ")"))
                        .setItems(gorunum.toArray(new String[0]), null)
                        .setPositiveButton(LocaleText.pick("Tamam", "OK"), null).show();
                break;
            }case 2: {
                HandoverListActivity activity = (HandoverListActivity) target;
                HandoverSession session = (HandoverSession) extra;
                // The PDF path comes from session.id; HandoverActionListener gets the tapped
                // position 0, 1 or 2 in the order Open/Print, Share, Delete.
                File pdf = DeliveryStorage.getMinutesFile(activity, session.id);
                new AlertDialog.Builder(activity)
                        .setTitle(LocaleText.pick("Tutanak", "Handover sheet"))
                        .setItems(new String[]{LocaleText.pick("Aç / Yazdır", "Open / Print"),
                                        LocaleText.pick("Paylaş", "Share"),
                                        LocaleText.pick("Sil", "Delete")},
                                new HandoverActionListener(activity, pdf, session))
                        .setNegativeButton(LocaleText.pick("Kapat", "Close"), null).show();
                break;
            }case 3: {
                MainActivity activity = (MainActivity) target;
                Class<?> screen = (Class<?>) extra;
                activity.startActivity(new Intent(activity, screen));
                break;
            }case 4: {
                ReportsActivity activity = (ReportsActivity) target;
                String day = (String) extra;
                activity.startActivity(new Intent(activity, RecordingsActivity.class)
                        .putExtra("q", "_" + day));
                break;
            }default: {
                // Every actionId other than 0 to 4, including negative ones, lands here.
                StockListActivity activity = (StockListActivity) target;
                StockSession session = (StockSession) extra;
                String[] items = new String[]{
                        LocaleText.pick("Excel (XLSX) paylaş", "Share Excel (XLSX)"), LocaleText.pick("CSV paylaş", "Share CSV"),
                        LocaleText.pick("Özeti göster", "Show summary"), LocaleText.pick("Sil", "Delete")
                };
                new AlertDialog.Builder(activity)
                        .setTitle(session.name)
                        .setItems(items, new CountDialogListener(activity, session, 0))
                        .setNegativeButton(LocaleText.pick("Kapat", "Close"), null).show();
                break;
            }
        }
    }
}
