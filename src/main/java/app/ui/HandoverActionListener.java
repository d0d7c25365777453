package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bradetor.kargokolay.mobil.HandoverListActivity;

import androidx.appcompat.app.AlertDialog;
import app.report.LocaleText;
import app.report.HandoverPdfWriter;

import java.io.File;

/**
 * Handles a pick from the handover menu: 0 opens the PDF, 1 shares it, and 2 asks before deleting.
 */
public final class HandoverActionListener implements DialogInterface.OnClickListener {
   public final HandoverListActivity activity;
   public final File file;
   public final HandoverSession session;

   public HandoverActionListener(HandoverListActivity activity, File file, HandoverSession session) {
      this.activity = activity;
      this.file = file;
      this.session = session;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      HandoverListActivity act = this.activity;
      HandoverSession s = this.session;
      // Deleting needs a second confirmation. Cancel has no listener and only closes the dialog.
      if (which == 2) {
         AlertDialog.Builder ad = new AlertDialog.Builder(act);
         ad.setTitle(LocaleText.pick("Silinsin mi?", "Delete?"));
         ad.setMessage(LocaleText.pick("Teslimat kaydı ve PDF kalıcı olarak silinir.", "The handover record and PDF will be deleted permanently."));
         String deleteLabel = LocaleText.pick("Sil", "Delete");
         ClickHandler deleteHandler = new ClickHandler(act, s, 1);
         ad.setPositiveButton(deleteLabel, deleteHandler);
         ad.setNegativeButton(LocaleText.pick("Vazgeç", "Cancel"), null);
         ad.show();
         return;
      }

      File pdf = this.file;
      // The PDF is regenerated from the session when it is missing. When that fails, the error
      // is shown and nothing is sent.
      if (!pdf.exists()) {
         try {
            HandoverPdfWriter.exportPdf(act, s, pdf);
         } catch (Exception e) {
            Toast.makeText(act, LocaleText.pick("Açılamadı: " + e.getMessage(), "Could not open: " + e.getMessage()), 1).show();
            return;
         }
      }

      // The authority must match the FileProvider declared as "<package>.files".
      Uri uri = FileProvider.getUriForFile(act, act.getPackageName() + ".files", pdf);
      Intent i;
      if (which == 0) {
         i = new Intent("android.intent.action.VIEW");
         i.setDataAndType(uri, "application/pdf");
      } else {
         i = new Intent("android.intent.action.SEND");
         i.setType("application/pdf");
         i.putExtra("android.intent.extra.STREAM", uri);
      }

      // 1 is FLAG_GRANT_READ_URI_PERMISSION. It lets the receiving app read the content URI.
      i.addFlags(1);

      try {
         // Only sharing is wrapped in a chooser. The grant flag stays on the inner intent.
         if (which == 1) {
            String chooserTitle = LocaleText.pick("Tutanağı paylaş", "Share the sheet");
            i = Intent.createChooser(i, chooserTitle);
         }

         act.startActivity(i);
      } catch (Exception e) {
         // This also covers the case where no app handles PDFs. Duration 1 is a long toast.
         Toast.makeText(act, LocaleText.pick("Açılamadı: " + e.getMessage(), "Could not open: " + e.getMessage()), 1).show();
      }
   }
}
