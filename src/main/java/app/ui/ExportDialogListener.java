/*
 * Handles the buttons of the stock count's finishing dialogs, with behavior chosen by the action
 * fixed at construction. Action 1 completes the current StockSession and opens a report dialog
 * whose XLSX, CSV and Close buttons are new listeners with actions 2, 3 and 4, and each of those
 * finishes the activity. Every action that reads stockActivity.session throws
 * UninitializedPropertyAccessException if the session was never set. Action 0 only resets the
 * quantity dialog flag, and any action other than 0 to 4 discards the draft and the counted lines.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.bradetor.kargokolay.mobil.ScannerInput;
import com.bradetor.kargokolay.mobil.StockActivity;
import com.bradetor.kargokolay.mobil.StockStore;

import app.report.LocaleText;
import kotlin.jvm.internal.Intrinsics;

public final class ExportDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final StockActivity stockActivity;

    public ExportDialogListener(StockActivity stockActivity, int action) {
        this.action = action;
        this.stockActivity = stockActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        StockActivity stockActivity = this.stockActivity;
        switch (action) {
            case 0:
                // Only the flag is reset; the session and its counted lines are untouched.
                stockActivity.quantityDialogOpen = false;
                return;
            case 1:
                StockSession stockSession = stockActivity.session;
                if (stockSession == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("session");
                    throw null;
                }
                // Sets the end time, writes sayim_<id>.json and only then clears the draft.
                StockStore.complete(stockActivity, stockSession);
                // The report dialog is built only after StockStore.complete returns, so an
                // exception there leaves no dialog shown.
                AlertDialog.Builder builder = new AlertDialog.Builder(stockActivity);
                builder.setOnKeyListener(ScannerInput.Companion.getDialogGuard());
                builder.setTitle(LocaleText.pick("Sayım raporu hazır", "Count report ready"));
                StockSession stockSession2 = stockActivity.session;
                if (stockSession2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("session");
                    throw null;
                }
                String sessionName = stockSession2.name;
                int itemCount = stockSession2.uniqueCodeCount();
                StockSession stockSession3 = stockActivity.session;
                if (stockSession3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("session");
                    throw null;
                }
                // For a session named S1 with 3 distinct codes totaling 12, the Turkish text is
                // "S1\n3 kalem · toplam 12 adet" and the English one reads "S1\n3 items · total
                // 12".
                String turkishSummary = sessionName + "\n" + itemCount + " kalem · toplam " + stockSession3.totalQuantity() + " adet";
                StockSession stockSession4 = stockActivity.session;
                if (stockSession4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("session");
                    throw null;
                }
                String englishName = stockSession4.name;
                int englishItemCount = stockSession4.uniqueCodeCount();
                StockSession stockSession5 = stockActivity.session;
                if (stockSession5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("session");
                    throw null;
                }
                // Both language texts are built before LocaleText.pick chooses one of them.
                builder.setMessage(LocaleText.pick(turkishSummary, englishName + "\n" + englishItemCount + " items · total " + stockSession5.totalQuantity()));
                builder.setPositiveButton(LocaleText.pick("Excel (XLSX) paylaş", "Share Excel (XLSX)"), new ExportDialogListener(stockActivity, 2));
                String csvLabel = LocaleText.pick("CSV paylaş", "Share CSV");
                ExportDialogListener csvListener = new ExportDialogListener(stockActivity, 3);
                builder.setNeutralButton(csvLabel, csvListener);
                builder.setNegativeButton(LocaleText.pick("Kapat", "Close"), new ExportDialogListener(stockActivity, 4));
                // Without cancellation the dialog closes only through one of its three buttons,
                // and each of them finishes the activity.
                builder.setCancelable(false);
                builder.show();
                return;
            case 2:
                StockSession stockSession6 = stockActivity.session;
                if (stockSession6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("session");
                    throw null;
                }
                // The exported file is shared before finish is called, so the share request starts
                // while the activity is still alive.
                StockStore.share(stockActivity, StockStore.exportXlsx(stockActivity, stockSession6), "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", LocaleText.pick("Sayım raporu", "Count report"));
                stockActivity.finish();
                return;
            case 3:
                StockSession stockSession7 = stockActivity.session;
                if (stockSession7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("session");
                    throw null;
                }
                StockStore.share(stockActivity, StockStore.exportCsv(stockActivity, stockSession7), "text/csv", LocaleText.pick("Sayım raporu", "Count report"));
                stockActivity.finish();
                return;
            case 4:
                stockActivity.finish();
                return;
            default:
                // The stored draft is cleared before the in-memory lines, and the session itself
                // stays set.
                StockStore.clearDraft(stockActivity);
                StockSession stockSession8 = stockActivity.session;
                if (stockSession8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("session");
                    throw null;
                }
                stockSession8.lines.clear();
                stockActivity.finish();
                return;
        }
    }
}
