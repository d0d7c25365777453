/*
 * Handles long presses on two lists, chosen by kind. Kind 0 asks whether to remove a package from
 * a HandoverActivity session. Other kinds ask whether to delete a line from a StockActivity
 * session. Each dialog shows the item's code, plus the quantity for stock lines. Its positive
 * button passes the item index to SettingsDialogListener, with kind 0 for packages or 2 for stock
 * lines. Returning true marks the long press as consumed, so no click follows.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.report.LocaleText;
import com.bradetor.kargokolay.mobil.HandoverActivity;
import com.bradetor.kargokolay.mobil.StockActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.bradetor.kargokolay.mobil.ScannerInput;
import kotlin.jvm.internal.Intrinsics;

public final class HistoryLongClickListener implements AdapterView.OnItemLongClickListener {
    public final int kind;
    public final AppCompatActivity target;

    public HistoryLongClickListener(AppCompatActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        AppCompatActivity baseActivity;
        switch (this.kind) {
            case 0:
                baseActivity = this.target;
                HandoverActivity handoverActivity = (HandoverActivity) baseActivity;
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(handoverActivity);
                alertBuilder.setOnKeyListener(ScannerInput.Companion.getDialogGuard());
                alertBuilder.setTitle(LocaleText.pick("Listeden çıkarılsın mı?", "Remove from the list?"));
                HandoverSession handoverSession = handoverActivity.session;
                if (handoverSession == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("session");
                    throw null;
                }
                // The list position is used directly as the index into session.items, so the rows
                // must appear in the same order as items.
                alertBuilder.setMessage(handoverSession.items.get(position).code);
                alertBuilder.setPositiveButton(LocaleText.pick("Çıkar", "Remove"), new SettingsDialogListener(handoverActivity, position, 0));
                alertBuilder.setNegativeButton(LocaleText.pick("Vazgeç", "Cancel"), null);
                alertBuilder.show();
                return true;
            default:
                baseActivity = this.target;
                StockActivity stockActivity = (StockActivity) baseActivity;
                StockSession stockSession = stockActivity.session;
                if (stockSession == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("session");
                    throw null;
                }
                // The list shows the lines in reverse order
                int index = (stockSession.lines.size() - 1) - position;
                AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(stockActivity);
                deleteBuilder.setOnKeyListener(ScannerInput.Companion.getDialogGuard());
                deleteBuilder.setTitle(LocaleText.pick("Satır silinsin mi?", "Delete this line?"));
                StringBuilder sb = new StringBuilder();
                StockSession stockSession2 = stockActivity.session;
                if (stockSession2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("session");
                    throw null;
                }
                // The message is the code, two spaces, "×" and the quantity, for example "ABC
                // ×3".
                sb.append(((StockLine) stockSession2.lines.get(index)).code);
                sb.append("  ×");
                StockSession stockSession3 = stockActivity.session;
                if (stockSession3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("session");
                    throw null;
                }
                sb.append(((StockLine) stockSession3.lines.get(index)).qty);
                deleteBuilder.setMessage(sb.toString());
                // The reversed index, not the row position, goes to the delete listener, so it
                // removes the same line the dialog showed.
                deleteBuilder.setPositiveButton(LocaleText.pick("Sil", "Delete"), new SettingsDialogListener(stockActivity, index, 2));
                deleteBuilder.setNegativeButton(LocaleText.pick("Vazgeç", "Cancel"), null);
                deleteBuilder.show();
                return true;
        }
    }
}
