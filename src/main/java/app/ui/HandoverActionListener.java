/*
 * Handles a choice from a handover's action dialog: 0 opens the PDF in a viewer, 1 shares it
 * through a chooser, and 2 shows a confirmation whose positive button is a ClickHandler. Before
 * viewing or sharing, a missing PDF is rebuilt from the session. The file is then exposed through
 * a FileProvider content URI with a read grant.
 */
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
      HandoverSession session = this.session;
      // The Cancel button has no listener, so it only dismisses the dialog; the deletion path runs
      // only from the positive button.
      if (which == 2) {
         AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(act);
         confirmBuilder.setTitle(LocaleText.pick("Silinsin mi?", "Delete?"));
         confirmBuilder.setMessage(LocaleText.pick("Teslimat kaydı ve PDF kalıcı olarak silinir.", "The handover record and PDF will be deleted permanently."));
         String deleteLabel = LocaleText.pick("Sil", "Delete");
         ClickHandler deleteHandler = new ClickHandler(act, session, 1);
         confirmBuilder.setPositiveButton(deleteLabel, deleteHandler);
         confirmBuilder.setNegativeButton(LocaleText.pick("Vazgeç", "Cancel"), null);
         confirmBuilder.show();
         return;
      }

      File pdf = this.file;
      // The PDF is regenerated from the session when it is missing. When that fails, the error
      // is shown and nothing is sent.
      if (!pdf.exists()) {
         try {
            HandoverPdfWriter.exportPdf(act, session, pdf);
         } catch (Exception e) {
            Toast.makeText(act, LocaleText.pick("Açılamadı: " + e.getMessage(), "Could not open: " + e.getMessage()), Toast.LENGTH_LONG).show();
            return;
         }
      }

      // The authority is the package name plus ".files". It must match a FileProvider that the app
      // declares, and the file must lie under one of that provider's configured paths.
      Uri uri = FileProvider.getUriForFile(act, act.getPackageName() + ".files", pdf);
      Intent intent;
      // Any which other than 0 builds a send intent, and only 1 wraps it in a chooser.
      if (which == 0) {
         intent = new Intent(Intent.ACTION_VIEW);
         intent.setDataAndType(uri, "application/pdf");
      } else {
         intent = new Intent(Intent.ACTION_SEND);
         intent.setType("application/pdf");
         intent.putExtra(Intent.EXTRA_STREAM, uri);
      }

      // The grant lets the receiving app read the content URI.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

      try {
         if (which == 1) {
            String chooserTitle = LocaleText.pick("Tutanağı paylaş", "Share the sheet");
            intent = Intent.createChooser(intent, chooserTitle);
         }

         act.startActivity(intent);
      } catch (Exception e) {
         // This also covers the case where no app handles PDFs.
         Toast.makeText(act, LocaleText.pick("Açılamadı: " + e.getMessage(), "Could not open: " + e.getMessage()), Toast.LENGTH_LONG).show();
      }
   }
}
