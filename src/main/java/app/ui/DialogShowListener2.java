package app.ui;

import android.content.DialogInterface;

import com.bradetor.kargokolay.mobil.StockActivity;

public final class DialogShowListener2 implements DialogInterface.OnShowListener {
    public final g.j_2 dialog;
    public final q8.n_2 valueRef;
    public final StockActivity stockActivity;
    public final String code;

    public DialogShowListener2(StockActivity stockActivity, g.j_2 dialog, String code, q8.n_2 valueRef) {
        this.dialog = dialog;
        this.valueRef = valueRef;
        this.stockActivity = stockActivity;
        this.code = code;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        int marker = StockActivity.INIT_MARKER;
        g.j_2 dialog = this.dialog;
        dialog.T.i.setOnClickListener(new QuantityClickListener(this.stockActivity, dialog, this.code, this.valueRef));
    }
}
