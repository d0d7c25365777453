/*
 * Confirms the quantity for a scanned code. Holder's text is read at click time, so the latest
 * edit counts. Non-numeric or non-positive text such as "abc" or "0" becomes an error toast and
 * leaves the dialog open. "3" records 3 for code, clears quantityDialogOpen and dismisses the
 * dialog.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bradetor.kargokolay.mobil.StockActivity;

import app.report.LocaleText;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class QuantityClickListener implements View.OnClickListener {
    public final StockActivity activity;
    public final AlertDialog dialog;
    public final String code;
    public final Ref.ObjectRef holder;

    public QuantityClickListener(StockActivity activity, AlertDialog dialog, String code, Ref.ObjectRef holder) {
        this.holder = holder;
        this.activity = activity;
        this.code = code;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String value = (String) holder.element;

        Integer parsed = StringsKt.toIntOrNull(value);
        int quantity = parsed != null ? parsed : 0;

        StockActivity context = this.activity;
        boolean invalid = quantity <= 0;
        if (invalid) {
            String text = LocaleText.pick("Adet 1 veya daha fazla olmalı", "Quantity must be 1 or more");
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            context.recordScan(quantity, this.code);
            context.quantityDialogOpen = false;
            dialog.dismiss();
        }
    }
}
