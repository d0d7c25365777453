package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.bradetor.kargokolay.mobil.SplashActivity;

/**
 * Kind 0 only closes the app. Any other kind opens the support chat first.
 */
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
            Activity act = this.activity;
            String v = Build.VERSION.RELEASE;
            String m = Build.MANUFACTURER;
            String mdl = Build.MODEL;
            // A Turkish message with the Android version, manufacturer and model.
            String msg = "ShipBox App, Android " + v + " (" + m + " " + mdl + ") telefonumda desteklenmiyor uyarısı verdi.";

            // Opens a support chat pre-filled with the device details.
            try {
               // Uri.encode escapes the message for the query string. If no app can open the link,
               // the error is ignored.
               Intent i = new Intent("android.intent.action.VIEW", Uri.parse("https://wa.me/900000000000?text=" + Uri.encode(msg)));
               act.startActivity(i);
            } catch (Exception e) {
            }

            // The app closes whether or not the chat opened.
            act.finishAffinity();
            return;
      }
   }
}
