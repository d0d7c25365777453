/*
 * Shows the app's license screen: a status card for the current license state, and for unlicensed
 * states also cards for the device ID, license key entry and purchase contacts. The root layout is
 * built lazily by LicenseAction code 0, and render() clears and refills it from LicenseManager and
 * LicenseApi. onCreate renders once and then starts a single background LicenseRefreshTask per
 * activity instance. Each button is wired to a LicenseAction carrying its own integer code (1 to
 * 5), and render() stores the key field in keyInput so other code can read the typed key after
 * activation is tapped.
 */
package com.bradetor.kargokolay.mobil;

import androidx.appcompat.app.AppCompatActivity;

import app.report.BuildConfig;
import app.report.LocaleText;
import app.ui.ActionFunction;
import app.ui.LicenseAction;
import app.ui.LicenseApi;
import app.ui.LicenseManager;
import app.ui.LicenseRefreshTask;
import app.ui.LicenseState;
import app.ui.LicenseState2;
import app.ui.UiFactory;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Triple;
import kotlin.concurrent.ThreadsKt;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class LicenseActivity extends AppCompatActivity {

    public static final int MODE_DEFAULT;

    public EditText keyInput;

    /**
     * Set before the refresh thread starts so a repeated onCreate on the same instance starts no
     * second check; a newly created activity instance begins with false and checks again.
     */
    public boolean checkStarted;

    /**
     * Computed on the first getValue by LicenseAction with code 0; getRootLayout casts the result,
     * so that factory must yield a LinearLayout.
     */
    public final Lazy rootProvider;

    static {
        MODE_DEFAULT = 0;
    }

    public LicenseActivity() {
        LicenseAction rootFactory = new LicenseAction(this, 0);
        rootProvider = LazyKt.lazy(rootFactory);
    }

    /**
     * Maps a verification error code to a localized message. "invalid_key" and "bad_key" break out
     * of the switch and share the invalid-key text after it, while an unknown code is echoed, e.g.
     * "timeout" gives "Couldn't verify (timeout)". A null code throws, since a switch on a String
     * dereferences it.
     */
    public static String errorMessage(String code) {
        switch (code) {
            case "invalid_key":
                break;
            case "bad_key":
                break;
            case "other_device":
                return LocaleText.pick("Bu anahtar başka bir telefonda kullanılıyor. Telefon değiştirdiyseniz bize yazın.",
                        "This key is used on another phone. If you changed phones, contact us.");
            case "revoked":
                return LocaleText.pick("Bu anahtar iptal edilmiş. Bizimle iletişime geçin.",
                        "This key has been revoked. Please contact us.");
            case "network":
                return LocaleText.pick("Sunucuya ulaşılamadı. İnternet bağlantınızı kontrol edin.",
                        "Couldn't reach the server. Check your internet connection.");
            default:
                return LocaleText.pick("Doğrulanamadı (" + code + ")", "Couldn't verify (" + code + ")");
        }
        return LocaleText.pick("Anahtar geçersiz. Yazımı kontrol edin.", "Invalid key. Check the spelling.");
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The root layout is placed in the scrollable page before render() fills it, so both work
        // on the same lazily created instance.
        UiFactory.setScrollableContent(this, LocaleText.pick("Lisans", "License"), getRootLayout());
        render();
        if (checkStarted) {
            return;
        }
        checkStarted = true;
        LicenseRefreshTask refreshTask = new LicenseRefreshTask(this, true);
        // Kotlin's thread helper: start immediately, not a daemon, default class loader, no name,
        // default priority (-1).
        ThreadsKt.thread(true, false, null, null, -1, refreshTask);
    }

    public final LinearLayout getRootLayout() {
        return (LinearLayout) rootProvider.getValue();
    }

    /**
     * Rebuilds the whole screen from current state; removeAllViews comes first, so repeated calls
     * (for example after a refresh) replace the cards instead of stacking them.
     */
    public final void render() {
        Integer smallGap = 6;
        getRootLayout().removeAllViews();
        ActionFunction dp = new ActionFunction(3, this);
        LicenseManager manager = LicenseManager.instance;
        LicenseState2 licenseStatus = manager.getLicenseStatus(this);
        int remainingTrialDays = manager.remainingTrialDays(this);
        ViewGroup viewGroup = UiFactory.createCard(this);
        // The branches follow the declaration order of LicenseState2, so reordering that enum
        // changes which card appears. Any ordinal above 3 throws.
        int ordinal = licenseStatus.ordinal();
        // Each branch sets this to (title, color, message); the code after the branch chain reads
        // the three values back out of it.
        Triple card;
        if (ordinal == 0) {
            String licensedTitle = LocaleText.pick("✓ Lisanslı", "✓ Licensed");
            Integer licensedColor = UiFactory.colorSuccess;
            String licensedText = LocaleText.pick("Tam sürüm etkin. Teşekkür ederiz.",
                    "Full version active. Thank you.");
            LicenseState license = LicenseApi.readLicense(this);
            String key;
            String keyLine;
            // The key line is added only when a stored license exists and has a keyMask. Otherwise
            // the licensed message ends after the thank-you sentence.
            if (license == null || (key = license.keyMask) == null
                    || (keyLine = "\n" + LocaleText.pick("Anahtar: ", "Key: ") + key) == null) {
                keyLine = "";
            }
            String licensedMessage = licensedText.concat(keyLine);
            card = new Triple(licensedTitle, licensedColor, licensedMessage);
        } else if (ordinal == 1) {
            String trialTitle = LocaleText.pick("Deneme sürümü", "Trial version");
            // Amber warns once three or fewer days remain. For example, 4 days gives the primary
            // color and 3 days gives amber.
            Integer trialColor = remainingTrialDays > 3 ? UiFactory.colorPrimary : UiFactory.colorAmber;
            String trialMessage = LocaleText.pick(remainingTrialDays
                    + " gün kaldı. Süre dolunca kayıt kapanır; mevcut kayıtlarınıza erişmeye devam edersiniz.",
                    remainingTrialDays
                    + " days left. Recording stops when the trial ends; you keep access to your existing recordings.");
            card = new Triple(trialTitle, trialColor, trialMessage);
        } else if (ordinal == 2) {
            String expiredTitle = LocaleText.pick("Deneme süresi doldu", "Trial period has ended");
            Integer expiredColor = UiFactory.colorDanger;
            String expiredMessage = LocaleText.pick("Kayıt yapmaya devam etmek için lisans anahtarı girin.",
                    "Enter a license key to keep recording.");
            card = new Triple(expiredTitle, expiredColor, expiredMessage);
        } else if (ordinal == 3) {
            String verifyTitle = LocaleText.pick("Doğrulama gerekli", "Verification needed");
            Integer verifyColor = UiFactory.colorAmber;
            String verifyMessage = LocaleText.pick("Lisans/deneme durumu sunucudan doğrulanamadı. İnternete bağlanıp \"Durumu yenile\"ye basın.",
                    "License/trial status couldn't be verified with the server. Connect to the internet and tap \"Refresh status\".");
            card = new Triple(verifyTitle, verifyColor, verifyMessage);
        } else {
            throw new NoWhenBranchMatchedException();
        }
        // The Triple holds the title, color and message as untyped values, so the order of the
        // constructor arguments must match these casts.
        String title = (String) card.getFirst();
        int titleColor = ((Number) card.getSecond()).intValue();
        String message = (String) card.getThird();
        viewGroup.addView(UiFactory.createLabel(this, title, 22.0f, titleColor, true));
        int mutedColor = UiFactory.colorMuted;
        TextView label = UiFactory.createLabel(this, message, 13.5f, mutedColor, false);
        label.setPadding(0, ((Number) dp.invoke(smallGap)).intValue(), 0, 0);
        viewGroup.addView(label);
        // A value of 0 or less means no recorded check, so the last-verified line is left out.
        long lastCheck = LicenseApi.lastCheckTime(this);
        if (lastCheck > 0L) {
            String prefix = LocaleText.pick("Son doğrulama: ", "Last verified: ");
            Locale locale;
            // The date locale follows the same English/Turkish switch used for the texts. The
            // pattern gives day.month.year with a 24-hour time.
            if (BuildConfig.english) {
                locale = Locale.ENGLISH;
            } else {
                locale = new Locale("tr");
            }
            TextView lastCheckLabel = UiFactory.createLabel(this,
                    prefix.concat(new SimpleDateFormat("dd.MM.yyyy HH:mm", locale).format(new Date(lastCheck))), 11.5f, mutedColor, false);
            lastCheckLabel.setPadding(0, ((Number) dp.invoke(smallGap)).intValue(), 0, 0);
            viewGroup.addView(lastCheckLabel);
        }
        // The refresh button appears in every state, including Licensed and Verification needed,
        // which is how a user recovers from a failed server check.
        viewGroup.addView(UiFactory.createSecondaryButton(this, LocaleText.pick("Durumu yenile", "Refresh status"), new LicenseAction(this, 1)),
                UiFactory.createParams(0, 10, this, 19));
        getRootLayout().addView(viewGroup);
        // A licensed user sees only the status card, so keyInput keeps whatever an earlier
        // unlicensed render stored, or null if there was none.
        if (licenseStatus == LicenseState2.LICENSED) {
            return;
        }
        ViewGroup deviceCard = UiFactory.createCard(this);
        deviceCard.addView(UiFactory.createLabel(this, LocaleText.pick("Cihaz kimliği", "Device ID"), 12.0f, mutedColor, false));
        // Shown in a large monospace font with a copy button (LicenseAction code 2), so the ID can
        // be sent to support when a key has to be moved.
        String hashedId = LicenseManager.hashedDeviceId(this);
        int textColor = UiFactory.colorText;
        TextView deviceIdLabel = UiFactory.createLabel(this, hashedId, 22.0f, textColor, true);
        Typeface monospace = Typeface.MONOSPACE;
        deviceIdLabel.setTypeface(monospace);
        deviceIdLabel.setPadding(0, ((Number) dp.invoke(4)).intValue(), 0, ((Number) dp.invoke(8)).intValue());
        deviceCard.addView(deviceIdLabel);
        deviceCard.addView(UiFactory.createSecondaryButton(this, LocaleText.pick("Kimliği kopyala", "Copy ID"), new LicenseAction(this, 2)));
        getRootLayout().addView(deviceCard, UiFactory.createParams(0, 12, this, 19));
        ViewGroup keyCard = UiFactory.createCard(this);
        keyCard.addView(UiFactory.createLabel(this, LocaleText.pick("Lisans anahtarı", "License key"), 12.0f, mutedColor, false));
        EditText keyInput = new EditText(this);
        keyInput.setHint("KKM-XXXX-XXXX-XXXX");
        // text input, all caps, no suggestions
        keyInput.setInputType(528385);
        keyInput.setTextSize(18.0f);
        keyInput.setTypeface(monospace);
        keyInput.setSingleLine();
        // Stored on the activity so the activate action (code 3) can read the entered key. Each
        // unlicensed render replaces it with the new field.
        this.keyInput = keyInput;
        keyCard.addView(keyInput);
        TextView activateHint = UiFactory.createLabel(this,
                LocaleText.pick("Etkinleştirme için internet bağlantısı gerekir. Anahtar ilk girildiği telefona bağlanır.",
                "Activation requires an internet connection. The key is bound to the first phone it's entered on."),
                12.0f, mutedColor, false);
        activateHint.setPadding(0, ((Number) dp.invoke(smallGap)).intValue(), 0, 0);
        keyCard.addView(activateHint);
        // Activation is the primary action on this card, while the refresh and copy buttons use
        // the secondary style.
        keyCard.addView(UiFactory.createPrimaryButton(this, LocaleText.pick("Etkinleştir", "Activate"), new LicenseAction(this, 3)),
                UiFactory.createParams(0, 10, this, 19));
        getRootLayout().addView(keyCard, UiFactory.createParams(0, 12, this, 19));
        ViewGroup buyCard = UiFactory.createCard(this);
        buyCard.addView(UiFactory.createLabel(this, LocaleText.pick("Lisans almak için", "To buy a license"), 14.0f, textColor, true));
        TextView buyInfo = UiFactory.createLabel(this,
                LocaleText.pick("Fodos'tan satın alabilirsiniz; sipariş sonrası lisans anahtarı size WhatsApp ile iletilir. Ya da bize doğrudan WhatsApp'tan yazın. Telefon değiştirirseniz anahtarınızı yeni telefona taşıyabiliriz.",
                "You can buy it on Fodos; the license key is sent to you on WhatsApp after your order. Or message us directly on WhatsApp. If you change phones, we can move your key to the new one."),
                13.0f, mutedColor, false);
        buyInfo.setPadding(0, ((Number) dp.invoke(smallGap)).intValue(), 0, ((Number) dp.invoke(10)).intValue());
        buyCard.addView(buyInfo);
        buyCard.addView(UiFactory.createPrimaryButton(this, LocaleText.pick("Fodos'tan satın al", "Buy on Fodos"), new LicenseAction(this, 4)));
        View waBtn = UiFactory.createPrimaryButton(this, LocaleText.pick("WhatsApp ile iletişime geç", "Contact us on WhatsApp"),
                new LicenseAction(this, 5));
        // Replaces the standard primary-button background with a fixed-color rounded one, so this
        // contact button differs from the purchase button above it.
        waBtn.setBackground(UiFactory.createRoundedBackground(Color.parseColor("#25D366"), 14, this, null));
        // Added with its own layout params so it sits below the purchase button with a gap. The
        // purchase button is added with no params.
        buyCard.addView(waBtn, UiFactory.createParams(0, 8, this, 19));
        getRootLayout().addView(buyCard, UiFactory.createParams(0, 12, this, 19));
    }
}
