package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.report.LocaleText;
import com.bradetor.kargokolay.mobil.HandoverActivity;
import com.bradetor.kargokolay.mobil.StockActivity;
import g.AppCompatActivity;
import g.e_2;
import g.i_2;
import q8.Intrinsics;

/**
 * Kind 0 serves the handover list and any other kind serves the stock list. Both return true, so
 * the long press is consumed.
 */
public final class HistoryLongClickListener implements AdapterView.OnItemLongClickListener {
    public final int kind;
    public final AppCompatActivity target;

    public HistoryLongClickListener(AppCompatActivity baseActivity, int kind) {
        this.kind = kind;
        this.target = baseActivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        AppCompatActivity baseActivity;
        switch (this.kind) {
            case 0:
                baseActivity = this.target;
                HandoverActivity handoverActivity = (HandoverActivity) baseActivity;
                int i = HandoverActivity.DEFAULT_MODE;
                i_2 alertBuilder = new i_2(handoverActivity);
                e_2 alertParams = (e_2) alertBuilder.P;
                alertParams.o = DialogStyles.dialogStyle;
                alertParams.d = LocaleText.pick("Listeden çıkarılsın mı?", "Remove from the list?");
                HandoverSession handoverSession = handoverActivity.session;
                // Each read of session is checked again. A long press before the session is set
                // throws.
                if (handoverSession == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("session");
                    throw null;
                }
                // The handover list uses position directly as the item index, so it shows items in
                // stored order.
                alertParams.f = ((HandoverItem) handoverSession.items.get(position)).code;
                alertBuilder.n(LocaleText.pick("Çıkar", "Remove"), new SettingsDialogListener(handoverActivity, position, 0));
                alertBuilder.m(LocaleText.pick("Vazgeç", "Cancel"), null);
                alertBuilder.p();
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
                int size = (stockSession.satirlar.size() - 1) - position;
                // Example: with 5 lines, row 0 maps to index 4 and row 4 maps to index 0.
                i_2 alertBuilder2 = new i_2(stockActivity);
                e_2 alertParams2 = (e_2) alertBuilder2.P;
                alertParams2.o = DialogStyles.dialogStyle;
                alertParams2.d = LocaleText.pick("Satır silinsin mi?", "Delete this line?");
                StringBuilder sb = new StringBuilder();
                StockSession stockSession2 = stockActivity.session;
                if (stockSession2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("session");
                    throw null;
                }
                sb.append(((StockLine) stockSession2.satirlar.get(size)).code);
                sb.append("  ×");
                StockSession stockSession3 = stockActivity.session;
                if (stockSession3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("session");
                    throw null;
                }
                sb.append(((StockLine) stockSession3.satirlar.get(size)).qty);
                alertParams2.f = sb.toString();
                // The delete listener gets the storage index, not the row position.
                alertBuilder2.n(LocaleText.pick("Sil", "Delete"), new SettingsDialogListener(stockActivity, size, 2));
                alertBuilder2.m(LocaleText.pick("Vazgeç", "Cancel"), null);
                alertBuilder2.p();
                return true;
        }
    }
}
