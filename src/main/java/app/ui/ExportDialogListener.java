package app.ui;

import android.content.DialogInterface;

import com.bradetor.kargokolay.mobil.StockActivity;

import java.io.File;

import app.report.JsonStore;
import app.report.LocaleText;
import app.report.ReportExporter;

/**
 * The action code picks the button behaviour. 0 clears the quantity-dialog flag. 1 saves the
 * session and shows the report dialog. 2 and 3 share XLSX or CSV. 4 closes. Any other value
 * discards the counted lines.
 */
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
                stockActivity.quantityDialogOpen = false;
                return;
            case 1:
                StockSession stockSession = stockActivity.session;
                // Action 1 needs a session. A null session throws before the end time is set or
                // any file is written.
                if (stockSession == null) {
                    q8.g_2.h("session");
                    throw null;
                }
                // The end time is set before toJson, so the saved JSON includes it.
                stockSession.endedMs = System.currentTimeMillis();
                File externalFilesDir = stockActivity.getExternalFilesDir(null);
                File file = new File(externalFilesDir, "sayimlar");
                // mkdirs also returns false when the folder already exists, so its result is not
                // checked.
                file.mkdirs();
                String fileName = u4.q_2.d("sayim_", stockSession.id, ".json");
                File file2 = new File(file, fileName);
                String json = stockSession.toJson().toString();
                q8.g_2.d(json, "toString(...)");
                JsonStore.write(file2, json);
                // Saved state is cleared only after the JSON write has returned.
                ReportExporter.clearSavedState(stockActivity);
                g.i_2 builder = new g.i_2(stockActivity);
                g.e_2 params = (g.e_2) builder.P;
                params.o = DialogStyles.DEFAULT;
                params.d = LocaleText.pick("Sayım raporu hazır", "Count report ready");
                StockSession stockSession2 = stockActivity.session;
                if (stockSession2 == null) {
                    q8.g_2.h("session");
                    throw null;
                }
                String sessionName = stockSession2.name;
                int itemCount = stockSession2.uniqueCodeCount();
                StockSession stockSession3 = stockActivity.session;
                if (stockSession3 == null) {
                    q8.g_2.h("session");
                    throw null;
                }
                // Both language variants are built before pick chooses one. For example, name
                // "Depo" with 3 codes and total 17 gives "Depo\n3 items · total 17".
                String turkishSummary = sessionName + "\n" + itemCount + " kalem · toplam " + stockSession3.totalQuantity() + " adet";
                StockSession stockSession4 = stockActivity.session;
                if (stockSession4 == null) {
                    q8.g_2.h("session");
                    throw null;
                }
                String sessionName2 = stockSession4.name;
                int itemCount2 = stockSession4.uniqueCodeCount();
                StockSession stockSession5 = stockActivity.session;
                if (stockSession5 == null) {
                    q8.g_2.h("session");
                    throw null;
                }
                params.f = LocaleText.pick(turkishSummary, sessionName2 + "\n" + itemCount2 + " items · total " + stockSession5.totalQuantity());
                builder.n(LocaleText.pick("Excel (XLSX) paylaş", "Share Excel (XLSX)"), new ExportDialogListener(stockActivity, 2));
                String csvLabel = LocaleText.pick("CSV paylaş", "Share CSV");
                ExportDialogListener csvListener = new ExportDialogListener(stockActivity, 3);
                params.k = csvLabel;
                params.l = csvListener;
                builder.m(LocaleText.pick("Kapat", "Close"), new ExportDialogListener(stockActivity, 4));
                params.m = false;
                builder.p();
                return;
            case 2:
                StockSession stockSession6 = stockActivity.session;
                if (stockSession6 == null) {
                    q8.g_2.h("session");
                    throw null;
                }
                ReportExporter.share(stockActivity, ReportExporter.writeXlsx(stockActivity, stockSession6), "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", LocaleText.pick("Sayım raporu", "Count report"));
                // Sharing also finishes the activity, so either share button ends the count
                // screen.
                stockActivity.finish();
                return;
            case 3:
                StockSession stockSession7 = stockActivity.session;
                if (stockSession7 == null) {
                    q8.g_2.h("session");
                    throw null;
                }
                ReportExporter.share(stockActivity, ReportExporter.writeCsv(stockActivity, stockSession7), "text/csv", LocaleText.pick("Sayım raporu", "Count report"));
                stockActivity.finish();
                return;
            case 4:
                int closeMarker = StockActivity.INIT_MARKER;
                stockActivity.finish();
                return;
            default:
                int discardMarker = StockActivity.INIT_MARKER;
                // Discarding clears the saved state and empties the session's lines before
                // finishing, so nothing of this count is kept.
                ReportExporter.clearSavedState(stockActivity);
                StockSession stockSession8 = stockActivity.session;
                if (stockSession8 == null) {
                    q8.g_2.h("session");
                    throw null;
                }
                stockSession8.lines.clear();
                stockActivity.finish();
                return;
        }
    }
}
