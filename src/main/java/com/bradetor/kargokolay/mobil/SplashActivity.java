/*
 * Decides at launch whether the device can run the app. On API 31 or later it builds a centered
 * logo, title and subtitle with a version footer in code, fades the middle block in, and after a
 * fixed delay posts a DeferredStep to the main looper. On older releases it shows a dialog that
 * cannot be dismissed without a button; it names the installed Android release, and both buttons
 * are handled by UnsupportedDeviceListener with different mode numbers. All user-facing text goes
 * through LocaleText.pick, which takes a Turkish and an English variant.
 */
package com.bradetor.kargokolay.mobil;

import app.tasks.DeferredStep;

import app.ui.UiFactory;
import app.ui.UnsupportedDeviceListener;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.report.LocaleText;

public final class SplashActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app only supports Android 12 (API 31) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            String versionName;
            // If the package lookup throws, the version falls back to an empty string, so the
            // footer still renders, just without a number.
            try {
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (Exception e) {
                versionName = "";
            }
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            root.setBackgroundColor(UiFactory.colorDark);
            LinearLayout center = new LinearLayout(this);
            center.setOrientation(LinearLayout.VERTICAL);
            center.setGravity(Gravity.CENTER);
            // Starts fully transparent so the animation at the end of this branch can fade it from
            // 0 to 1 over 600 ms.
            center.setAlpha(0.0f);
            ImageView logo = new ImageView(this);
            logo.setImageResource(R.drawable.logo);
            // The logo is a fixed 150 by 150 dp square, converted to pixels through UiFactory.dp.
            logo.setLayoutParams(new LinearLayout.LayoutParams(UiFactory.dp(logo.getContext(), 150), UiFactory.dp(logo.getContext(), 150)));
            center.addView(logo);
            TextView title = UiFactory.createLabel(this, "Kargo Kolay", 30.0f, Color.WHITE, true);
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, UiFactory.dp(title.getContext(), 18), 0, 0);
            center.addView(title);
            TextView subtitle = UiFactory.createLabel(this, LocaleText.pick("Mobil Paketleme Video Kaydı", "Mobile Packing Video Recording"), 15.0f, Color.parseColor("#94A3B8"), false);
            subtitle.setGravity(Gravity.CENTER);
            subtitle.setPadding(0, UiFactory.dp(subtitle.getContext(), 4), 0, 0);
            center.addView(subtitle);
            // Height 0 with weight 1 gives the center block all vertical space the footer leaves,
            // which pushes the footer to the bottom.
            root.addView(center, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
            TextView footer = UiFactory.createLabel(this, LocaleText.pick("Sürüm " + versionName + "  ·  Acme Yazılım", "Version " + versionName + "  ·  Acme Yazılım"), 12.0f, Color.parseColor("#64748B"), false);
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, 0, 0, UiFactory.dp(footer.getContext(), 28));
            root.addView(footer);
            UiFactory.applyPaddingInsets(root, true, true);
            setContentView(root);
            center.animate().alpha(1.0f).setDuration(600).start();
            // The next step runs 1500 ms after onCreate, that is 900 ms after the 600 ms fade
            // ends, and runs on the UI thread because it is posted to the main looper.
            new Handler(Looper.getMainLooper()).postDelayed(new DeferredStep(8, this), 1500);
            return;
        }
        String release = Build.VERSION.RELEASE;
        String message = LocaleText.pick("Telefonunuzun Android sürümü: " + release + ".\n\nKargo Kolay Mobil Android 12 veya üstü gerektirir; bu telefonda güvenilir çalışmaz. Uygulama bozuk değil, telefonunuzun Android sürümü eski.\n\nAndroid 12 veya üstü bir telefonda kullanın. Sürümünüzü Ayarlar > Telefon hakkında bölümünden görebilirsiniz.", "Your phone's Android version: " + release + ".\n\nKargo Kolay Mobile requires Android 12 or later and won't run reliably on this phone. The app isn't broken; your phone's Android version is too old.\n\nUse it on a phone with Android 12 or later. You can check your version under Settings > About phone.");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(LocaleText.pick("Bu telefon desteklenmiyor", "This phone isn't supported"));
        builder.setMessage(message);
        // Back presses and outside taps do not close it, so the user must pick one of the two
        // buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(LocaleText.pick("Kapat", "Close"), new UnsupportedDeviceListener(this, 0));
        String whatsAppLabel = LocaleText.pick("WhatsApp'tan yaz", "Write on WhatsApp");
        // Same listener class as the positive button; the two are told apart only by the second
        // argument, 0 versus 1.
        UnsupportedDeviceListener listener = new UnsupportedDeviceListener(this, 1);
        builder.setNeutralButton(whatsAppLabel, listener);
        builder.show();
    }
}
