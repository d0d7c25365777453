/*
 * Runs one of three HandoverActivity actions, chosen by kind, as a no-argument callback. Kind 0
 * adds the trimmed manual barcode as a package and clears the field. Kind 1 asks for confirmation
 * to finish the handover. Other kinds ask for confirmation to delete the draft. Both dialogs send
 * the positive button to HandoverDialogListener (0 finishes, 1 deletes) and give Cancel no
 * listener, so Cancel only dismisses. Every path returns Unit, and each throws if an activity
 * field it reads was never initialised.
 */
package app.ui;

import android.widget.EditText;
import android.widget.Toast;

import app.report.LocaleText;
import androidx.appcompat.app.AlertDialog;

import com.bradetor.kargokolay.mobil.HandoverActivity;
import com.bradetor.kargokolay.mobil.ScannerInput;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;

public final class HandoverActionHandler implements Function0 {
    /**
     * Read only in invoke: 0 is manual add, 1 is the finish prompt, and any other value is the
     * delete prompt.
     */
    public final int kind;
    public final HandoverActivity activity;

    public HandoverActionHandler(HandoverActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                HandoverActivity handoverActivity = this.activity;
                EditText manualInput = handoverActivity.manualBarcodeInput;
                // A null field means the view was never assigned; the throw stops the action
                // instead of reading no input.
                if (manualInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etManual");
                    throw null;
                }
                String code = StringsKt.trim(manualInput.getText().toString()).toString();
                // Input that is only whitespace trims to empty and is ignored, and the field keeps
                // its text. For example, "  ABC " adds "ABC" and then clears the field.
                if (code.length() > 0) {
                    handoverActivity.addPackage(code);
                    EditText inputToClear = handoverActivity.manualBarcodeInput;
                    if (inputToClear == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etManual");
                        throw null;
                    }
                    inputToClear.setText("");
                }
                return Unit.INSTANCE;
            case 1:
                HandoverActivity handoverActivity2 = this.activity;
                // Runs before any session read, so the empty check and the summary see the session
                // as this call leaves it.
                handoverActivity2.syncSessionFromFields();
                HandoverSession handoverSession = handoverActivity2.session;
                if (handoverSession == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("session");
                    throw null;
                }
                // With no items, only a toast appears and no dialog opens, so no sheet can be made
                // without at least one package.
                if (handoverSession.items.isEmpty()) {
                    Toast.makeText(handoverActivity2, LocaleText.pick("Önce en az bir paket okutun", "Scan at least one package first"), Toast.LENGTH_SHORT).show();
                } else {
                    HandoverSession handoverSession2 = handoverActivity2.session;
                    if (handoverSession2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("session");
                        throw null;
                    }
                    // Count the packages without a camera recording
                    List items = handoverSession2.items;
                    int noVideoCount;
                    if (items != null && items.isEmpty()) {
                        noVideoCount = 0;
                    } else {
                        Iterator it = items.iterator();
                        int counted = 0;
                        while (it.hasNext()) {
                            // Only items whose hasVideo is false are counted. The sign check
                            // throws if the int counter wraps past Integer.MAX_VALUE.
                            if (!((HandoverItem) it.next()).hasVideo && (counted = counted + 1) < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                        noVideoCount = counted;
                    }
                    HandoverSession handoverSession3 = handoverActivity2.session;
                    if (handoverSession3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("session");
                        throw null;
                    }
                    int packageCount = handoverSession3.items.size();
                    HandoverSession handoverSession4 = handoverActivity2.session;
                    if (handoverSession4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("session");
                        throw null;
                    }
                    String turkishSummary = packageCount + " paket · " + handoverSession4.company;
                    HandoverSession handoverSession5 = handoverActivity2.session;
                    if (handoverSession5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("session");
                        throw null;
                    }
                    int englishPackageCount = handoverSession5.items.size();
                    HandoverSession handoverSession6 = handoverActivity2.session;
                    if (handoverSession6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("session");
                        throw null;
                    }
                    String englishSummary = englishPackageCount + " packages · " + handoverSession6.company;
                    // Summary line, then a warning line only when noVideoCount > 0, then the final
                    // prompt. Example: 3 packages, 1 without video: "3 packages · X", "⚠ 1
                    // packages have no camera recording", "Create the sheet?". The English text
                    // never uses the singular.
                    String message = LocaleText.pick(turkishSummary, englishSummary) + (noVideoCount > 0 ? LocaleText.pick("\n⚠ " + noVideoCount + " pakette kamera kaydı yok", "\n⚠ " + noVideoCount + " packages have no camera recording") : "") + LocaleText.pick("\n\nTutanak oluşturulsun mu? Sonrasında değiştirilemez.", "\n\nCreate the sheet? It can't be changed afterwards.");
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(handoverActivity2);
                    // Attaches ScannerInput's dialog guard as the key listener before the dialog
                    // is shown.
                    alertBuilder.setOnKeyListener(ScannerInput.Companion.getDialogGuard());
                    alertBuilder.setTitle(LocaleText.pick("Teslimat tamamlansın mı?", "Finish the handover?"));
                    alertBuilder.setMessage(message);
                    // Finishing happens only through HandoverDialogListener kind 0, and the
                    // message warns that the result can't be changed afterwards.
                    alertBuilder.setPositiveButton(LocaleText.pick("Tamamla", "Finish"), new HandoverDialogListener(handoverActivity2, 0));
                    alertBuilder.setNegativeButton(LocaleText.pick("Vazgeç", "Cancel"), null);
                    alertBuilder.show();
                }
                return Unit.INSTANCE;
            default:
                HandoverActivity handoverActivity3 = this.activity;
                // The delete prompt shows no package count; confirming passes kind 1 to
                // HandoverDialogListener.
                AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(handoverActivity3);
                deleteBuilder.setOnKeyListener(ScannerInput.Companion.getDialogGuard());
                deleteBuilder.setTitle(LocaleText.pick("Taslak silinsin mi?", "Delete the draft?"));
                deleteBuilder.setMessage(LocaleText.pick("Okutulan paketler kaybolacak.", "Scanned packages will be lost."));
                deleteBuilder.setPositiveButton(LocaleText.pick("Sil", "Delete"), new HandoverDialogListener(handoverActivity3, 1));
                deleteBuilder.setNegativeButton(LocaleText.pick("Vazgeç", "Cancel"), null);
                deleteBuilder.show();
                return Unit.INSTANCE;
        }
    }
}
