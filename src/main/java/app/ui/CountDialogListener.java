package app.ui;

import android.content.DialogInterface;

import com.bradetor.kargokolay.mobil.StockListActivity;

import java.io.File;
import java.util.Set;

import app.report.LocaleText;
import util.ReportExporter;

/**
 * Kind 0 handles the count's action menu; kind 1 is the confirmed delete.
 */
public final class CountDialogListener implements DialogInterface.OnClickListener {
    public final StockListActivity activity;
    public final StockSession session;
    public final int kind;

    public CountDialogListener(StockListActivity stockListActivity, StockSession stockSession, int i) {
        this.kind = i;
        this.activity = stockListActivity;
        this.session = stockSession;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0: {
                // Seçenekler: 0 xlsx, 1 csv, 2 özet, diğer silme onayı
                StockListActivity stockListActivity = activity;
                int i2 = StockListActivity.DEFAULT_FLAG;
                switch (i) {
                    case 0:
                        ReportExporter.share(stockListActivity, ReportExporter.buildXlsx(stockListActivity, session), "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", LocaleText.pick("Sayım raporu", "Count report"));
                        break;
                    case 1:
                        ReportExporter.share(stockListActivity, ReportExporter.buildCsv(stockListActivity, session), "text/csv", LocaleText.pick("Sayım raporu", "Count report"));
                        break;
                    case 2: {
                        Set entries = session.countByCode().entrySet();
                        String join = d8.j_2.k(d8.j_2.o(30, entries), "\n", new ResultMapper(10), 30);
                        g.i_2 alertBuilder = new g.i_2(stockListActivity);
                        g.e_2 alertParams = (g.e_2) alertBuilder.P;
                        alertParams.d = LocaleText.pick(session.uniqueCodeCount() + " kalem · " + session.totalQuantity() + " adet", session.uniqueCodeCount() + " items · " + session.totalQuantity() + " total");
                        // The "full list in the export" note is added only when there are more
                        // than 30 distinct codes.
                        alertParams.f = u4.q_2.c(join, session.uniqueCodeCount() > 30 ? LocaleText.pick("\n… (tamamı dışa aktarımda)", "\n… (full list in the export)") : "");
                        alertBuilder.n(LocaleText.pick("Tamam", "OK"), null);
                        alertBuilder.p();
                        break;
                    }
                    default: {
                        // Deletion is not immediate: the positive button runs a kind 1 listener on
                        // the same session.
                        g.i_2 alertBuilder2 = new g.i_2(stockListActivity);
                        g.e_2 alertParams2 = (g.e_2) alertBuilder2.P;
                        alertParams2.d = LocaleText.pick("Silinsin mi?", "Delete?");
                        alertParams2.f = LocaleText.pick("Sayım kalıcı olarak silinir.", "The count will be deleted permanently.");
                        alertBuilder2.n(LocaleText.pick("Sil", "Delete"), new CountDialogListener(stockListActivity, session, 1));
                        alertBuilder2.m(LocaleText.pick("Vazgeç", "Cancel"), null);
                        alertBuilder2.p();
                        break;
                    }
                }
                break;
            }
            default: {
                // Sayım dosyasını ve yedek/geçici kopyalarını siler.
                StockListActivity stockListActivity2 = activity;
                int i3 = StockListActivity.DEFAULT_FLAG;
                q8.g_2.e(stockListActivity2, "ctx");
                q8.g_2.e(session, "s");
                // If external storage is unavailable this is null, and "sayimlar" then resolves as
                // a relative path.
                File externalFilesDir = stockListActivity2.getExternalFilesDir(null);
                File file = new File(externalFilesDir, "sayimlar");
                file.mkdirs();
                String id = session.id;
                File file2 = new File(file, u4.q_2.d("sayim_", id, ".json"));
                // Results of delete are ignored, so missing backup or temporary copies cause no
                // error.
                file2.delete();
                new File(u4.q_2.c(file2.getPath(), ".bak")).delete();
                new File(u4.q_2.c(file2.getPath(), ".tmp")).delete();
                // Redraws the list so the deleted count disappears.
                stockListActivity2.renderCounts();
                break;
            }
        }
    }
}
