package app.ui;

import android.widget.EditText;
import android.widget.Toast;

import com.bradetor.kargokolay.mobil.StockActivity;

import java.util.List;

import app.report.LocaleText;

/** Sayım ekranı eylemleri: elle giriş, geri alma, taslağı silme ve sayımı bitirme. */
public final class StockActionTask implements p8.a_2 {
    public final int kind;
    public final StockActivity activity;

    public StockActionTask(StockActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object c() {
        // 0 is manual entry, 1 is undo, 2 is delete draft, and any other value finishes the count.
        switch (kind) {
            case 0:
                EditText tv = activity.etManual;
                String code = w8.e_2.x(tv.getText().toString()).toString();
                // A blank entry is ignored and the field is left as typed. Only a scanned code
                // clears it.
                if (code.length() > 0) {
                    activity.onBarcodeScanned(code);
                    EditText et = activity.etManual;
                    et.setText("");
                }
                return c8.i_2.a;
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
                    Toast.makeText(activity, LocaleText.pick(q.t_2.c("Geri alındı: ", removed.code), "Undone: " + removed.code), 0).show();
                    // The draft is saved before the summary is refreshed so the removal persists.
                    activity.saveDraft();
                    activity.refreshSummary();
                }
                return c8.i_2.a;
            case 2:
                g.i_2 builder = new g.i_2(activity);
                g.e_2 ap = (g.e_2) builder.P;
                ap.o = DialogStyles.dialogOption;
                ap.d = LocaleText.pick("Taslak silinsin mi?", "Delete the draft?");
                ap.f = LocaleText.pick("Bu sayımdaki tüm okutmalar kaybolacak.", "All scans in this count will be lost.");
                // Deletion happens only through ExportDialogListener kind 5 on confirm. Cancel has
                // no listener and only dismisses.
                builder.n(LocaleText.pick("Sil", "Delete"), new ExportDialogListener(activity, 5));
                builder.m(LocaleText.pick("Vazgeç", "Cancel"), null);
                builder.p();
                return c8.i_2.a;
            default:
                // Saved before the empty check, so even an empty count is written.
                activity.saveDraft();
                StockSession ss3 = activity.session;
                if (ss3.lines.isEmpty()) {
                    Toast.makeText(activity, LocaleText.pick("Önce en az bir barkod okutun", "Scan at least one barcode first"), 0).show();
                } else {
                    g.i_2 builder2 = new g.i_2(activity);
                    g.e_2 ap2 = (g.e_2) builder2.P;
                    ap2.o = DialogStyles.dialogOption;
                    ap2.d = LocaleText.pick("Sayım bitirilsin mi?", "Finish the count?");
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
                    ap2.f = LocaleText.pick(trMsg, sb2.toString());
                    // Finishing runs only when confirmed, through ExportDialogListener kind 1.
                    builder2.n(LocaleText.pick("Bitir", "Finish"), new ExportDialogListener(activity, 1));
                    builder2.m(LocaleText.pick("Vazgeç", "Cancel"), null);
                    builder2.p();
                }
                return c8.i_2.a;
        }
    }
}
