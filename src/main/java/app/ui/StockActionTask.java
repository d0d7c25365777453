/*
 * Runs one stock-count action chosen by kind and returns Unit. Kinds 0 and 1 change the input
 * field or the session straight away. Kind 2 and the default only open a confirmation dialog,
 * whose positive button passes on to ExportDialogListener.
 */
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
        switch (kind) {
            case 0: {
                EditText input = activity.etManual;
                // The text is trimmed, so a field holding only spaces counts as empty and is
                // neither scanned nor cleared.
                String code = StringsKt.trim(input.getText().toString()).toString();
                if (code.length() > 0) {
                    activity.onBarcodeScanned(code);
                    EditText field = activity.etManual;
                    // The field is cleared only after onBarcodeScanned returns, so the next manual
                    // entry starts empty.
                    field.setText("");
                }
                return Unit.INSTANCE;
            }
            case 1: {
                StockSession session = activity.session;
                // With no lines, the toast is the only effect; no draft is saved.
                if (session.lines.isEmpty()) {
                    Toast.makeText(activity, LocaleText.pick("Geri alınacak satır yok", "Nothing to undo"), Toast.LENGTH_SHORT).show();
                } else {
                    StockSession undoSession = activity.session;
                    List lines = undoSession.lines;
                    // Removes the latest line, so repeated undos go back in scan order. For
                    // example, lines [A, B, C] become [A, B] and the toast names C.
                    StockLine removed = (StockLine) lines.remove(lines.size() - 1);
                    Toast.makeText(activity, LocaleText.pick("Geri alındı: " + removed.code, "Undone: " + removed.code), Toast.LENGTH_SHORT).show();
                    // Saving after the removal keeps the stored draft matched to the undo, and
                    // refreshSummary redraws the counts from the shorter list.
                    activity.saveDraft();
                    activity.refreshSummary();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setOnKeyListener(ScannerInput.Companion.getDialogGuard());
                builder.setTitle(LocaleText.pick("Taslak silinsin mi?", "Delete the draft?"));
                builder.setMessage(LocaleText.pick("Bu sayımdaki tüm okutmalar kaybolacak.", "All scans in this count will be lost."));
                // Deletion waits for confirmation and goes to ExportDialogListener with kind 5.
                // Cancel has a null listener, so it only closes the dialog.
                builder.setPositiveButton(LocaleText.pick("Sil", "Delete"), new ExportDialogListener(activity, 5));
                builder.setNegativeButton(LocaleText.pick("Vazgeç", "Cancel"), null);
                builder.show();
                return Unit.INSTANCE;
            }
            default: {
                // The draft is saved before the empty check, so it is stored even when finishing
                // is refused.
                activity.saveDraft();
                StockSession session = activity.session;
                if (session.lines.isEmpty()) {
                    Toast.makeText(activity, LocaleText.pick("Önce en az bir barkod okutun", "Scan at least one barcode first"), Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setOnKeyListener(ScannerInput.Companion.getDialogGuard());
                    builder.setTitle(LocaleText.pick("Sayım bitirilsin mi?", "Finish the count?"));
                    StockSession trSession = activity.session;
                    StringBuilder trText = new StringBuilder();
                    // Both language texts are built from the same session, and LocaleText.pick
                    // keeps one of them.
                    trText.append(trSession.uniqueCodeCount());
                    trText.append(" kalem · toplam ");
                    trText.append(trSession.totalQuantity());
                    trText.append(" adet\n\nRapor oluşturulacak.");
                    String trMsg = trText.toString();

                    StockSession enSession = activity.session;
                    StringBuilder enText = new StringBuilder();
                    enText.append(enSession.uniqueCodeCount());
                    enText.append(" items · total ");
                    enText.append(enSession.totalQuantity());
                    enText.append("\n\nA report will be created.");
                    builder.setMessage(LocaleText.pick(trMsg, enText.toString()));
                    // Finishing goes to ExportDialogListener with kind 1, and only after the user
                    // confirms.
                    builder.setPositiveButton(LocaleText.pick("Bitir", "Finish"), new ExportDialogListener(activity, 1));
                    builder.setNegativeButton(LocaleText.pick("Vazgeç", "Cancel"), null);
                    builder.show();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
