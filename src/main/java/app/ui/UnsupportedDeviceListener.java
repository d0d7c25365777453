/*
 * Button handler for the unsupported-device dialog. Kind 0 finishes the activity together with
 * those below it in its task. Any other kind first tries to open a support chat with a prefilled
 * message naming the Android release, manufacturer and model, then finishes the same way.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.bradetor.kargokolay.mobil.SplashActivity;

public final class UnsupportedDeviceListener implements DialogInterface.OnClickListener {
   public final int kind;
   public final SplashActivity activity;

   public UnsupportedDeviceListener(SplashActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (this.kind) {
         case 0:
            this.activity.finishAffinity();
            return;
         default:
            Activity activity = this.activity;
            String version = Build.VERSION.RELEASE;
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String message = "ShipBox App, Android " + version + " (" + manufacturer + " " + model + ") telefonumda desteklenmiyor uyarısı verdi.";

            // Opens a support chat pre-filled with the device details.
            try {
               // Uri.encode percent-encodes the message, spaces and Turkish letters included, so
               // it stays a single query value.
               Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/900000000000?text=" + Uri.encode(message)));
               activity.startActivity(intent);
            } catch (Exception e) {
            }

            // Reached whether or not the chat opened, since a failure to start it is caught and
            // ignored.
            activity.finishAffinity();
            return;
      }
   }
}
