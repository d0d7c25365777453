/*
 * Installs the positive button's click handler once the dialog is shown, since
 * AlertDialog.getButton returns null before then. Setting the view listener directly bypasses the
 * dialog's default button handling, which would dismiss it, and hands the activity, code and
 * shared valueRef to QuantityClickListener.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.bradetor.kargokolay.mobil.StockActivity;

import kotlin.jvm.internal.Ref;

public final class QuantityDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final Ref.ObjectRef valueRef;
    public final StockActivity stockActivity;
    public final String code;

    public QuantityDialogShowListener(StockActivity stockActivity, AlertDialog dialog, String code, Ref.ObjectRef valueRef) {
        this.dialog = dialog;
        this.valueRef = valueRef;
        this.stockActivity = stockActivity;
        this.code = code;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog dialog = this.dialog;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new QuantityClickListener(this.stockActivity, dialog, this.code, this.valueRef));
    }
}
