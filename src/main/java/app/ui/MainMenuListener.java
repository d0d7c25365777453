/*
 * Click handler for the main menu, built for one fixed option number. The dialog's own which
 * argument is not used. Options open a web page, record consent and start permissions and
 * onboarding, share report files, delete the crash log, check or show screens, exit, pin a
 * shortcut, or request exemption from battery optimisation.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bradetor.kargokolay.mobil.KvkkActivity;
import com.bradetor.kargokolay.mobil.LicenseActivity;
import com.bradetor.kargokolay.mobil.MainActivity;
import com.bradetor.kargokolay.mobil.Shortcut;

import app.report.LocaleText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Ana menü tıklama işlemleri. 0 web sayfası · 1 KVKK onayı · 2 rapor paylaş · 3 raporu sil
 *  4 lisans kontrolü · 5 lisans ekranı · 6 KVKK ekranı · 7 çıkış · 8 kısayol ekle · diğer pil kısıtlamasını kaldır. */
public final class MainMenuListener implements DialogInterface.OnClickListener {

    /**
     * Selects the branch in onClick. Any value outside 0 to 8, negatives included, falls to the
     * battery-optimisation request.
     */
    public final int option;
    public final MainActivity activity;

    public MainMenuListener(MainActivity activity, int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        switch (option) {
            case 0: {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://vendor.example/#mobil"));
                    // startActivity throws when no app can handle the link, and the catch keeps
                    // the menu from crashing.
                    activity.startActivity(i);
                } catch (Exception ignored) {
                    // sessizce yoksay
                }
                return; }
            case 1: {
                // Stores the consent moment as epoch milliseconds under "kvkk_onay" in the
                // "ayarlar" prefs. apply writes asynchronously, then the permission request and
                // onboarding follow in that order.
                activity.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).edit().putLong("kvkk_onay", System.currentTimeMillis()).apply();
                activity.requestAppPermissions();
                activity.runOnboarding();
                return; }
            case 2: {
                String[] names = { "cokme.log", "olaylar.log", "tani.csv" };
                String title = LocaleText.pick("Raporu paylaş", "Share report");
                File dir = activity.getExternalFilesDir(null);
                List<File> raporlar = new ArrayList<>();
                for (String name : names) {
                    File r = new File(dir, name);
                    // Only existing files are attached. If none of the three exists, no chooser is
                    // shown and the option does nothing.
                    if (r.exists()) raporlar.add(r);
                }
                if (!raporlar.isEmpty()) {
                    ArrayList<Uri> uris = new ArrayList<>(raporlar.size());
                    for (File k : raporlar)
                        uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", k));
                    Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE)
                            .setType("text/plain")
                            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(uris))
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(Intent.createChooser(send, title));
                }
                // cokme.log stays: the receiving app reads it after the chooser returns. The menu's
                // "delete crash report" (3) removes it.
                return; }
            case 3: {
                File lf = new File(activity.getExternalFilesDir(null), "cokme.log");
                // The delete result is not checked, so a missing file causes no error.
                lf.delete();
                return; }
            case 4: {
                activity.checkLicense(null);
                return; }
            case 5: {
                Intent i = new Intent(activity, LicenseActivity.class);
                activity.startActivity(i);
                return; }
            case 6: {
                Intent i = new Intent(activity, KvkkActivity.class);
                activity.startActivity(i);
                return; }
            case 7: {
                activity.finishAffinity();
                return; }
            case 8: {
                // A false result from pin is reported as unsupported with a long toast in the
                // current language.
                if (!Shortcut.INSTANCE.pin(activity)) {
                    Toast.makeText(activity,
                            LocaleText.pick("Bu telefon kısayol eklemeyi desteklemiyor",
                                    "This phone doesn't support adding shortcuts"), Toast.LENGTH_LONG).show();
                }
                return; }
            default: {
                try {
                    // The package: URI names this app. The catch covers devices that have no
                    // activity for this settings action.
                    Intent i = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                            Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(i);
                } catch (Exception ignored) {
                    // sessizce yoksay
                }
                return; }
        }
    }
}
