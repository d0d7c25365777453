package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import com.bradetor.kargokolay.mobil.LicenseActivity;

import app.report.LocaleText;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

/**
 * The licence screen's actions, chosen by kind: 0 builds the root column, 1 refreshes the status
 * from the server, 2 copies the device ID, 3 activates the typed key, 4 opens the shop page and
 * 5 opens a WhatsApp chat.
 */
public final class LicenseAction implements Function0<Object> {
    public final LicenseActivity activity;
    public final int kind;

    public LicenseAction(LicenseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        LicenseActivity act = this.activity;
        switch (kind) {
            case 0:
                return UiFactory.createColumn(act);
            case 1:
                // DispatchRunnable 0 clears the flag, redraws and shows the outcome (not silent).
                act.checkStarted = true;
                ThreadsKt.thread(true, false, null, null, -1, new LicenseRefreshTask(act, false));
                break;
            case 2: {
                ClipboardManager cm = (ClipboardManager) act.getSystemService("clipboard");
                cm.setPrimaryClip(ClipData.newPlainText(LocaleText.pick("Cihaz kimliği", "Device ID"), LicenseManager.hashedDeviceId(act)));
                Toast.makeText(act, LocaleText.pick("Kimlik kopyalandı", "ID copied"), Toast.LENGTH_SHORT).show();
                break;
            }
            case 3: {
                EditText input = act.keyInput;
                String key = input == null ? "" : input.getText().toString().trim();
                // An empty key never reaches the server.
                if (key.length() == 0) {
                    if (input != null) input.setError(LocaleText.pick("Lisans anahtarını girin", "Enter the license key"));
                    break;
                }
                // TaskRunnable 2 clears the flag and shows the server's answer on the key field.
                act.checkStarted = true;
                ThreadsKt.thread(true, false, null, null, -1, (Function0) new BackgroundJob(act, key, 1));
                break;
            }
            case 4:
                open("https://fodos.example/kargo-kolay-mobil");
                break;
            default: {
                // The chat opens with the device ID filled in, so the key can be bound to it.
                String msg = LocaleText.pick("Merhaba, Kargo Kolay Mobil lisansı almak istiyorum. Cihaz kimliğim: ",
                        "Hello, I would like to buy a Kargo Kolay Mobil license. My device ID: ") + LicenseManager.hashedDeviceId(act);
                open("https://wa.me/905550000000?text=" + Uri.encode(msg));
                break;
            }
        }
        return Unit.INSTANCE;
    }

    private void open(String url) {
        // With no app to open the link, the tap does nothing.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ignored) {
        }
    }
}
