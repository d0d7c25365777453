/*
 * Builds a scrolling About and Help screen entirely in code. onCreate reads the installed version
 * name, installs a lazily created root LinearLayout as scrollable content under a localized title,
 * then appends four cards in order: brand, how-to steps, tips and contact. Most texts go through
 * LocaleText.pick with a Turkish and an English variant. Every button gets an AboutAction built
 * with this activity and its own integer selector, so the number decides which action a button
 * triggers.
 */
package com.bradetor.kargokolay.mobil;

import app.ui.AboutAction;
import app.ui.UiFactory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import app.report.LocaleText;

// Hakkında ekranı — marka, sürüm, lisans, güncelleme, kullanım rehberi ve iletişim.
public final class AboutActivity extends AppCompatActivity {

    /**
     * Root container, created on the first getValue() call by AboutAction with selector 6 and cast
     * to LinearLayout at each use. The setScrollableContent call and every later addView share
     * this one instance.
     */
    public final Lazy rootLayoutHolder =
            LazyKt.lazy(new AboutAction(this, 6));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sürüm
        String versionName = "";
        // If the package lookup throws, the exception is swallowed and the initial value is kept,
        // so the screen still opens.
        try { versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName; }
        catch (Exception ignored) {}
        final String version = versionName;

        // The title is picked by the current language flag. The layout passed here is the same
        // instance the cards are appended to further down.
        UiFactory.setScrollableContent(this, LocaleText.pick("Hakkında ve Yardım", "About and Help"), (LinearLayout) rootLayoutHolder.getValue());

        // Marka kartı — logo + ad + sürüm + lisans/güncelleme
        LinearLayout brand = UiFactory.createCard(this);
        // Centers the logo, the title and the labels horizontally inside the brand card.
        brand.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView logo = new ImageView(this);
        logo.setImageResource(R.drawable.logo);
        // The logo is a fixed square: both sides are 84 dp. Changing one side
        // alone distorts the image.
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(
                UiFactory.dp(this, 84), UiFactory.dp(this, 84));
        logo.setLayoutParams(logoParams);
        brand.addView(logo);
        // The product title is passed as a fixed string, so it is the same in both languages.
        TextView title = UiFactory.createLabel(this, "Kargo Kolay Mobil", 20, UiFactory.colorText, true);
        title.setPadding(0, UiFactory.dp(this, 8), 0, 0);
        brand.addView(title);
        brand.addView(UiFactory.createLabel(this, LocaleText.pick("Barkodla başlayan paketleme video kaydı",
                "Packing video recording that starts with a barcode"), 13, UiFactory.colorMuted, false));
        // Both language variants join the same version value; only the leading word differs
        // between them.
        TextView versionLabel = UiFactory.createLabel(this, LocaleText.pick("Sürüm " + version + "  ·  Nordvik Labs", "Version " + version + "  ·  Nordvik Labs"), 12, UiFactory.colorMuted, false);
        versionLabel.setPadding(0, UiFactory.dp(this, 6), 0, 0);
        brand.addView(versionLabel);

        // The first button in the card gets 12 as the second createParams argument, and the two
        // below it get 8. Selectors 0, 1 and 2 tell the AboutAction instances apart.
        brand.addView(UiFactory.createSecondaryButton(this, LocaleText.pick("Lisans", "License"), new AboutAction(this, 0)),
                UiFactory.createParams(0, 12, this, 19));
        brand.addView(UiFactory.createSecondaryButton(this, LocaleText.pick("Güncellemeleri denetle", "Check for updates"), new AboutAction(this, 1)),
                UiFactory.createParams(0, 8, this, 19));
        brand.addView(UiFactory.createSecondaryButton(this, LocaleText.pick("💡 Fikir / hata bildir", "💡 Send an idea / report a bug"), new AboutAction(this, 2)),
                UiFactory.createParams(0, 8, this, 19));
        ((LinearLayout) rootLayoutHolder.getValue()).addView(brand);

        // Nasıl kullanılır?
        LinearLayout how = UiFactory.createCard(this);
        how.addView(UiFactory.createLabel(this, LocaleText.pick("Nasıl kullanılır?", "How to use"), 15, UiFactory.colorText, true));
        // Each pair holds the badge text and the localized instruction. The list order is the
        // display order, and the badge number is a fixed string rather than one computed from the
        // step's position.
        List<Pair<String, String>> steps = CollectionsKt.listOf(
                new Pair<>("1", LocaleText.pick("Telefonu başınıza (veya göğsünüze) takın; arka kamera masaya baksın.",
                        "Mount the phone on your head (or chest) so the rear camera faces the table.")),
                new Pair<>("2", LocaleText.pick("Ana ekranda “Kamerayı Başlat”a basın. Yeşil çerçeve, barkodun okunacağı bölgedir.",
                        "Tap “Start Camera” on the main screen. The green frame is where the barcode is read.")),
                new Pair<>("3", LocaleText.pick("Kargo etiketinin barkodunu çerçevenin içine getirin. Yükselen sesle kayıt başlar.",
                        "Bring the shipping label's barcode into the frame. A rising tone means recording has started.")),
                new Pair<>("4", LocaleText.pick("Paketi hazırlayın. Etiket çerçevenin dışındayken kayıt sürer.",
                        "Pack the parcel. Recording continues while the label is outside the frame.")),
                new Pair<>("5", LocaleText.pick("Bitirmek için aynı barkodu tekrar çerçeveye getirin. Alçalan sesle kayıt biter.",
                        "To finish, bring the same barcode back into the frame. A falling tone means recording has stopped.")),
                new Pair<>("6", LocaleText.pick("Kayıtlar ve Raporlar ekranlarından arayın, seçin, Drive/WhatsApp ile paylaşın.",
                        "Search, select and share via Drive/WhatsApp from the Recordings and Reports screens."))
        );
        for (Pair<String, String> step : steps) {
            String number = step.component1();
            String text = step.component2();
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(0, UiFactory.dp(this, 10), 0, 0);

            // Each badge is a bold white number on a rounded primary-colored background. It is
            // fixed at 24 by 24 dp, with a 10 dp gap to its right.
            TextView badge = UiFactory.createLabel(this, number, 14, Color.WHITE, true);
            badge.setGravity(Gravity.CENTER);
            badge.setBackground(UiFactory.createRoundedBackground(UiFactory.colorPrimary, 12, this, null));
            LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(
                    UiFactory.dp(this, 24), UiFactory.dp(this, 24));
            badgeParams.rightMargin = UiFactory.dp(this, 10);
            badge.setLayoutParams(badgeParams);
            row.addView(badge);

            // A width of 0 with weight 1 gives the instruction text all the row width left after
            // the badge, so long steps wrap instead of running off the screen.
            row.addView(UiFactory.createLabel(this, text, 13.5f, UiFactory.colorText, false), new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            how.addView(row);
        }
        ((LinearLayout) rootLayoutHolder.getValue()).addView(how, UiFactory.createParams(0, 12, this, 19));

        // İpuçları
        LinearLayout tips = UiFactory.createCard(this);
        tips.addView(UiFactory.createLabel(this, LocaleText.pick("İpuçları", "Tips"), 15, UiFactory.colorText, true));
        List<String> tipLines = CollectionsKt.listOf(
                LocaleText.pick("Etiketi 20-40 cm mesafeden, düz tutun; parlak ya da buruşuk etiketlerde ışığı değiştirin.",
                        "Hold the label flat at 20-40 cm; for glossy or wrinkled labels, change the lighting."),
                LocaleText.pick("Barkod okunmuyorsa Ayarlar'dan tarama bölgesini büyütün.",
                        "If the barcode isn't read, enlarge the scan zone in Settings."),
                LocaleText.pick("Kesintisiz kayıt için pil optimizasyonunu kapatın ve telefonu şarjda tutun.",
                        "For uninterrupted recording, turn off battery optimization and keep the phone charging."),
                LocaleText.pick("Uzun kullanımda telefon ısınabilir; havadar tutun, direkt güneşten koruyun.",
                        "The phone may get warm during long use; keep it ventilated and out of direct sunlight."),
                LocaleText.pick("Ses kaydı varsayılan olarak kapalıdır; Ayarlar'dan açarsanız mikrofon sesi de kaydedilir. Videolar yalnızca bu telefonda saklanır; paylaşmayı siz seçersiniz.",
                        "Audio recording is off by default; if you turn it on in Settings, the microphone sound is recorded too. Videos are stored only on this phone; you decide what to share.")
        );
        for (String tip : tipLines) {
            // Each tip is its own label, prefixed with a bullet and two spaces and padded 8 dp
            // above.
            TextView tipView = UiFactory.createLabel(this, "•  " + tip, 13.5f, UiFactory.colorText, false);
            tipView.setPadding(0, UiFactory.dp(this, 8), 0, 0);
            tips.addView(tipView);
        }
        ((LinearLayout) rootLayoutHolder.getValue()).addView(tips, UiFactory.createParams(0, 12, this, 19));

        // İletişim ve yasal
        LinearLayout contact = UiFactory.createCard(this);
        contact.addView(UiFactory.createLabel(this, LocaleText.pick("İletişim ve destek", "Contact and support"), 15, UiFactory.colorText, true));
        TextView contactHint = UiFactory.createLabel(this, LocaleText.pick("Sorularınız, önerileriniz ve lisans talepleriniz için bize ulaşın.",
                "Contact us with questions, suggestions and license requests."), 13, UiFactory.colorMuted, false);
        contactHint.setPadding(0, UiFactory.dp(this, 4), 0, UiFactory.dp(this, 10));
        contact.addView(contactHint);
        // This button's label is a fixed string. Its background is then replaced with a rounded
        // fill in a fixed color, overriding what createPrimaryButton set.
        View whatsAppButton = UiFactory.createPrimaryButton(this, "WhatsApp: +90 555 000 00 00", new AboutAction(this, 3));
        whatsAppButton.setBackground(UiFactory.createRoundedBackground(Color.parseColor("#25D366"), 14, this, null));
        contact.addView(whatsAppButton);
        contact.addView(UiFactory.createSecondaryButton(this, "Web: packshop.example", new AboutAction(this, 4)),
                UiFactory.createParams(0, 8, this, 19));
        // Selectors 3, 4 and 5 belong to the three contact-card buttons, in the order they are
        // added.
        contact.addView(UiFactory.createSecondaryButton(this, LocaleText.pick("KVKK ve Gizlilik", "Privacy (KVKK)"), new AboutAction(this, 5)),
                UiFactory.createParams(0, 8, this, 19));
        ((LinearLayout) rootLayoutHolder.getValue()).addView(contact, UiFactory.createParams(0, 12, this, 19));
    }
}
