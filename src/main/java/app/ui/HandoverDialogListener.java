/*
 * Handles dialog buttons by the action fixed at construction and ignores which button index was
 * tapped. Action 0 saves the session as teslimat_<id>.json, writes its PDF sheet, deletes the
 * draft and shows a result dialog. Action 1 deletes the draft, clears the items and closes the
 * screen. Any other action only closes it.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.report.JsonStore;
import app.report.LocaleText;
import app.report.HandoverPdfWriter;

import com.bradetor.kargokolay.mobil.HandoverActivity;
import com.bradetor.kargokolay.mobil.ScannerInput;

import java.io.File;

public final class HandoverDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final HandoverActivity activity;

    public HandoverDialogListener(HandoverActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                File dir = DeliveryStorage.recordsDir(activity);
                File json = new File(dir, "teslimat_" + activity.session.id + ".json");
                JsonStore.write(json, activity.session.toJson().toString());
                File pdf = DeliveryStorage.getMinutesFile(activity, activity.session.id);
                HandoverPdfWriter.exportPdf(activity, activity.session, pdf);
                // The draft is deleted only after the JSON and PDF calls return, so if either
                // throws, the draft is kept.
                DeliveryStorage.deleteDraft(activity);
                new AlertDialog.Builder(activity)
                        .setOnKeyListener(ScannerInput.Companion.getDialogGuard())
                        .setTitle(LocaleText.pick("Tutanak hazır", "Sheet ready"))
                        .setMessage(LocaleText.pick("PDF oluşturuldu: " + pdf.getName(), "PDF created: " + pdf.getName()))
                        .setPositiveButton(LocaleText.pick("Paylaş / Yazdır", "Share / Print"), new ClickHandler(activity,pdf,0))
                        .setNegativeButton(LocaleText.pick("Kapat", "Close"), new HandoverDialogListener(activity,2))
                        .setCancelable(false).show();
                break;
            }case 1:
                DeliveryStorage.deleteDraft(activity);
                activity.session.items.clear();
                activity.finish();
                break;
            default:
                activity.finish();
                break;
        }
    }
}
