/*
 * Handles clicks in the dialogs for one stock count session. Kind 0 serves the option list: the
 * first two items export the session to a spreadsheet or CSV file and share it, and the third
 * shows a summary dialog. Any other item opens a delete confirmation whose positive button is a
 * new listener of kind 1 for the same session. Kind 1 removes the session's JSON file in the
 * sayimlar folder and then asks the activity to redraw its list of counts.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.bradetor.kargokolay.mobil.StockListActivity;
import com.bradetor.kargokolay.mobil.StockStore;

import java.io.File;
import java.util.Set;

import app.report.LocaleText;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CountDialogListener implements DialogInterface.OnClickListener {
    public final StockListActivity activity;
    public final StockSession session;
    public final int kind;

    public CountDialogListener(StockListActivity activity, StockSession session, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.session = session;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                // Seçenekler: 0 xlsx, 1 csv, 2 özet, diğer silme onayı
                StockListActivity stockListActivity = activity;
                switch (which) {
                    case 0:
                        // exportXlsx writes the file for this session, and share hands it out with
                        // the spreadsheet MIME type and the localized report label.
                        StockStore.share(stockListActivity, StockStore.exportXlsx(stockListActivity, session), "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", LocaleText.pick("Sayım raporu", "Count report"));
                        break;
                    case 1:
                        StockStore.share(stockListActivity, StockStore.exportCsv(stockListActivity, session), "text/csv", LocaleText.pick("Sayım raporu", "Count report"));
                        break;
                    case 2: {
                        Set entries = session.countByCode().entrySet();
                        // Only the first 30 code entries are joined, one per line, and each is
                        // formatted by ResultMapper kind 10. The limit of -1 means joinToString
                        // applies no cap of its own, so the cut comes only from take and the dots
                        // argument never appears.
                        String summary = CollectionsKt.joinToString(CollectionsKt.take(entries, 30), "\n", "", "", -1, "...", new ResultMapper(10));
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(stockListActivity);
                        // Example: a session with 3 distinct codes and a total quantity of 12 gets
                        // the English title "3 items · 12 total".
                        alertBuilder.setTitle(LocaleText.pick(session.uniqueCodeCount() + " kalem · " + session.totalQuantity() + " adet", session.uniqueCodeCount() + " items · " + session.totalQuantity() + " total"));
                        // The note that the list is cut depends on uniqueCodeCount being above 30,
                        // the same bound used by take(30) above. With exactly 30 codes, no note is
                        // added.
                        alertBuilder.setMessage(summary + (session.uniqueCodeCount() > 30 ? LocaleText.pick("\n… (tamamı dışa aktarımda)", "\n… (full list in the export)") : ""));
                        alertBuilder.setPositiveButton(LocaleText.pick("Tamam", "OK"), null);
                        alertBuilder.show();
                        break;
                    }
                    default: {
                        AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(stockListActivity);
                        confirmBuilder.setTitle(LocaleText.pick("Silinsin mi?", "Delete?"));
                        confirmBuilder.setMessage(LocaleText.pick("Sayım kalıcı olarak silinir.", "The count will be deleted permanently."));
                        // The confirmation reuses this class with kind 1, so the deletion runs
                        // only after the user presses the positive button. Cancel does nothing.
                        confirmBuilder.setPositiveButton(LocaleText.pick("Sil", "Delete"), new CountDialogListener(stockListActivity, session, 1));
                        confirmBuilder.setNegativeButton(LocaleText.pick("Vazgeç", "Cancel"), null);
                        confirmBuilder.show();
                        break;
                    }
                }
                break;
            }
            default: {
                // Sayım dosyasını ve yedek/geçici kopyalarını siler.
                StockListActivity stockListActivity = activity;
                Intrinsics.checkNotNullParameter(stockListActivity, "ctx");
                Intrinsics.checkNotNullParameter(session, "s");
                File externalFilesDir = stockListActivity.getExternalFilesDir(null);
                File dir = new File(externalFilesDir, "sayimlar");
                // mkdirs does nothing when the folder already exists. The three deletes below
                // ignore their boolean results, so a file that is already missing causes no error.
                dir.mkdirs();
                String id = session.id;
                // The name is built from session.id. For example, id "42" gives sayim_42.json, and
                // sayim_42.json.bak and sayim_42.json.tmp are removed next.
                File countFile = new File(dir, "sayim_" + id + ".json");
                countFile.delete();
                new File(countFile.getPath() + ".bak").delete();
                new File(countFile.getPath() + ".tmp").delete();
                // The list is redrawn only after all three deletes, so it no longer shows the
                // removed session.
                stockListActivity.renderCounts();
                break;
            }
        }
    }
}
