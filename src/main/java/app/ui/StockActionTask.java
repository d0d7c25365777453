package app.ui;

import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bradetor.kargokolay.mobil.ScannerInput;
import com.bradetor.kargokolay.mobil.StockActivity;

import java.util.List;

import app.report.LocaleText;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

/** Sayım ekranı eylemleri: elle giriş, geri alma, taslağı silme ve sayımı bitirme. */
public final class StockActionTask implements Function0 {
    public final int kind;
    public final StockActivity activity;

    public StockActionTask(StockActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // 0 is manual entry, 1 is undo, 2 is delete draft, and any other value finishes the count.
        switch (kind) {
            case 0:
                EditText tv = activity.etManual;
                String code = StringsKt.trim((CharSequence) tv.getText().toString()).toString();
                // A blank entry is ignored and the field is left as typed. Only a scanned code
                // clears it.
                if (code.length() > 0) {
                    activity.onBarcodeScanned(code);
                    EditText et = activity.etManual;
                    et.setText("");
                }
                return Unit.INSTANCE;
            case 1:
                StockSession ss = activity.session;
                if (ss.lines.isEmpty()) {
                    Toast.makeText(activity, LocaleText.pick("Geri alınacak satır yok", "Nothing to undo"), 0).show();
                } else {
                    StockSession ss2 = activity.session;
                    List lines = ss2.lines;
                    // Removes only the most recently added line. Each tap steps back one more
                    // line.
                    StockLine removed = (StockLine) lines.remove(lines.size() - 1);
                    Toast.makeText(activity, LocaleText.pick("Geri alındı: " + removed.code, "Undone: " + removed.code), 0).show();
                    // The draft is saved before the summary is refreshed so the removal persists.
                    activity.saveDraft();
                    activity.refreshSummary();
                }
                return Unit.INSTANCE;
            case 2:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setOnKeyListener(ScannerInput.Companion.getDialogGuard());
                builder.setTitle(LocaleText.pick("Taslak silinsin mi?", "Delete the draft?"));
                builder.setMessage(LocaleText.pick("Bu sayımdaki tüm okutmalar kaybolacak.", "All scans in this count will be lost."));
                // Deletion happens only through ExportDialogListener kind 5 on confirm. Cancel has
                // no listener and only dismisses.
                builder.setPositiveButton(LocaleText.pick("Sil", "Delete"), new ExportDialogListener(activity, 5));
                builder.setNegativeButton(LocaleText.pick("Vazgeç", "Cancel"), null);
                builder.show();
                return Unit.INSTANCE;
            default:
                // Saved before the empty check, so even an empty count is written.
                activity.saveDraft();
                StockSession ss3 = activity.session;
                if (ss3.lines.isEmpty()) {
                    Toast.makeText(activity, LocaleText.pick("Önce en az bir barkod okutun", "Scan at least one barcode first"), 0).show();
                } else {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                    builder2.setOnKeyListener(ScannerInput.Companion.getDialogGuard());
                    builder2.setTitle(LocaleText.pick("Sayım bitirilsin mi?", "Finish the count?"));
                    StockSession ss4 = activity.session;
                    // The Turkish and English texts are built separately from the same two counts
                    // and must be kept in step.
                    StringBuilder sb = new StringBuilder();
                    sb.append(ss4.uniqueCodeCount());
                    sb.append(" kalem · toplam ");
                    sb.append(ss4.totalQuantity());
                    sb.append(" adet\n\nRapor oluşturulacak.");
                    String trMsg = sb.toString();

                    StockSession ss5 = activity.session;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(ss5.uniqueCodeCount());
                    sb2.append(" items · total ");
                    sb2.append(ss5.totalQuantity());
                    sb2.append("\n\nA report will be created.");
                    builder2.setMessage(LocaleText.pick(trMsg, sb2.toString()));
                    // Finishing runs only when confirmed, through ExportDialogListener kind 1.
                    builder2.setPositiveButton(LocaleText.pick("Bitir", "Finish"), new ExportDialogListener(activity, 1));
                    builder2.setNegativeButton(LocaleText.pick("Vazgeç", "Cancel"), null);
                    builder2.show();
                }
                return Unit.INSTANCE;
        }
    }
}
