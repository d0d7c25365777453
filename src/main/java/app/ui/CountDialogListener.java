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
                switch (i) {
                    case 0:
                        StockStore.share(stockListActivity, StockStore.exportXlsx(stockListActivity, session), "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", LocaleText.pick("Sayım raporu", "Count report"));
                        break;
                    case 1:
                        StockStore.share(stockListActivity, StockStore.exportCsv(stockListActivity, session), "text/csv", LocaleText.pick("Sayım raporu", "Count report"));
                        break;
                    case 2: {
                        Set entries = session.countByCode().entrySet();
                        String join = CollectionsKt.joinToString(CollectionsKt.take(entries, 30), "\n", "", "", -1, "...", new ResultMapper(10));
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(stockListActivity);
                        alertBuilder.setTitle(LocaleText.pick(session.uniqueCodeCount() + " kalem · " + session.totalQuantity() + " adet", session.uniqueCodeCount() + " items · " + session.totalQuantity() + " total"));
                        // The "full list in the export" note is added only when there are more
                        // than 30 distinct codes.
                        alertBuilder.setMessage(join + (session.uniqueCodeCount() > 30 ? LocaleText.pick("\n… (tamamı dışa aktarımda)", "\n… (full list in the export)") : ""));
                        alertBuilder.setPositiveButton(LocaleText.pick("Tamam", "OK"), null);
                        alertBuilder.show();
                        break;
                    }
                    default: {
                        // Deletion is not immediate: the positive button runs a kind 1 listener on
                        // the same session.
                        AlertDialog.Builder alertBuilder2 = new AlertDialog.Builder(stockListActivity);
                        alertBuilder2.setTitle(LocaleText.pick("Silinsin mi?", "Delete?"));
                        alertBuilder2.setMessage(LocaleText.pick("Sayım kalıcı olarak silinir.", "The count will be deleted permanently."));
                        alertBuilder2.setPositiveButton(LocaleText.pick("Sil", "Delete"), new CountDialogListener(stockListActivity, session, 1));
                        alertBuilder2.setNegativeButton(LocaleText.pick("Vazgeç", "Cancel"), null);
                        alertBuilder2.show();
                        break;
                    }
                }
                break;
            }
            default: {
                // Sayım dosyasını ve yedek/geçici kopyalarını siler.
                StockListActivity stockListActivity2 = activity;
                Intrinsics.checkNotNullParameter(stockListActivity2, "ctx");
                Intrinsics.checkNotNullParameter(session, "s");
                // If external storage is unavailable this is null, and "sayimlar" then resolves as
                // a relative path.
                File externalFilesDir = stockListActivity2.getExternalFilesDir(null);
                File file = new File(externalFilesDir, "sayimlar");
                file.mkdirs();
                String id = session.id;
                File file2 = new File(file, "sayim_" + id + ".json");
                // Results of delete are ignored, so missing backup or temporary copies cause no
                // error.
                file2.delete();
                new File(file2.getPath() + ".bak").delete();
                new File(file2.getPath() + ".tmp").delete();
                // Redraws the list so the deleted count disappears.
                stockListActivity2.renderCounts();
                break;
            }
        }
    }
}
