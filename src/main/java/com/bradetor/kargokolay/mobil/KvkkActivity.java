/*
 * Builds a read-only privacy notice screen entirely in code. onCreate first installs a titled
 * scrollable container around a vertical layout that is created once and reused. It then appends
 * an intro card, one card per title/body section, and finally a footer showing when the notice was
 * accepted. That footer appears only if an acceptance time was saved in the app's preferences. All
 * text comes in Turkish/English pairs resolved through LocaleText.pick, so both languages must be
 * edited together.
 */
package com.bradetor.kargokolay.mobil;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.ActivityReportSupplier;
import app.ui.UiFactory;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;


import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.report.BuildConfig;
import app.report.LocaleText;

public final class KvkkActivity extends AppCompatActivity {
    /**
     * Kotlin's lazy runs the supplier only on the first getValue call and caches the result. Every
     * later getValue in onCreate therefore returns the same LinearLayout. Views added after it is
     * installed as the scrollable content still appear on screen.
     */
    public final Lazy contentHolder = LazyKt.lazy(new ActivityReportSupplier(this, 0));

    /**
     * Runs once per activity creation and rebuilds the whole view tree each time. Nothing is
     * restored from savedInstanceState beyond what the superclass handles.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The AppCompat superclass must initialise the window and theme before any content view is
        // set, so this call has to come first.
        super.onCreate(savedInstanceState);
        // This call triggers the lazy creation of the content layout and installs it under the
        // screen title. Every card below is added to this same instance, so the title and
        // container exist before any content is appended.
        UiFactory.setScrollableContent(this, LocaleText.pick("KVKK ve Gizlilik", "Privacy (KVKK)"), (LinearLayout) this.contentHolder.getValue());
        // The intro card holds the notice heading and a long body paragraph. Unlike the section
        // cards, it is added without explicit layout params.
        ViewGroup introCard = UiFactory.createCard(this);
        // The 18sp bold heading is larger than the 14.5sp section titles, so it reads as the main
        // heading.
        introCard.addView(UiFactory.createLabel(this, LocaleText.pick("Aydınlatma metni", "Privacy notice"), 18.0f, UiFactory.colorText, true));
        // The body is three picked fragments joined with +. The middle fragment ends in a blank
        // line, which splits the text into two paragraphs inside a single TextView.
        TextView introText = UiFactory.createLabel(this, LocaleText.pick("Bu uygulama, paketleme sürecini kamera ile kaydeder. Videolar yalnızca bu telefonda saklanır; geliştirici kayıtlarınıza erişmez. ", "This app records the packing process with the camera. Videos are stored only on this phone; the developer has no access to your recordings. ") + LocaleText.pick("Ses varsayılan olarak kaydedilmez; Ayarlar'dan ses kaydını açarsanız mikrofon sesi de videoya eklenir (ortamdaki kişileri bilgilendirmeniz gerekir). Kayıtlar, tarih/saat ve okunan barkod bilgisiyle birlikte tutulur.\n\n", "Audio is not recorded by default; if you turn audio recording on in Settings, the microphone sound is added to the video (you must inform the people nearby). Recordings are kept with the date/time and the scanned barcode.\n\n") + LocaleText.pick("Kamerayı kullanan kişi, görüntüye girebilecek çalışanları ve diğer kişileri önceden bilgilendirmekten sorumludur.", "The person using the camera is responsible for informing employees and others who may appear in the footage in advance."), 13.5f, UiFactory.colorText, false);
        // The top padding is converted from 8 dp to pixels for this device. It separates the body
        // from the heading without adding another view.
        introText.setPadding(0, UiFactory.dp(this, 8), 0, 0);
        introCard.addView(introText);
        ((LinearLayout) this.contentHolder.getValue()).addView(introCard);
        // Each Pair holds a section title first and its body second. List order is display order,
        // and there are ten sections. Bodies are built by joining picked fragments with + or
        // concat, and bullet lists rely on embedded newlines. The final contact section passes a
        // literal string, so it reads the same in both languages.
        for (Pair section : (List<Pair>) CollectionsKt.listOf(new Pair[]{new Pair(LocaleText.pick("Kimler sorumlu?", "Who is responsible?"), LocaleText.pick("Yazılımı geliştiren: Acme Yazılım. Kayıtları alan, saklayan ve kullanan işletme (uygulamayı kullanan kişi/şirket) ", "Developer: Acme Yazılım. The business that makes, stores and uses the recordings (the person/company using the app) ") + LocaleText.pick("6698 sayılı KVKK kapsamında \"veri sorumlusu\" olur. Acme Yazılım; videolara, barkodlara veya kişisel verilere sahip değildir, ", "is the \"data controller\" under the Turkish data protection law (KVKK, Law No. 6698). Acme Yazılım does not hold the videos, barcodes or personal data, ") + LocaleText.pick("bunları toplamaz ve kendi sunucularına aktarmaz.", "does not collect them and does not transfer them to its own servers.")), new Pair(LocaleText.pick("Hangi veriler işlenir?", "What data is processed?"), LocaleText.pick("• Kamera görüntüsü (paketleme alanı ve görüntüye giren kişiler)\n", "• Camera footage (the packing area and people who appear in it)\n") + LocaleText.pick("• Kayıt tarihi/saati ve okunan barkod/kargo numarası\n", "• Recording date/time and the scanned barcode/tracking number\n") + LocaleText.pick("• Cihaz üzerinde: ayarlar, olay günlüğü, sıcaklık/pil kaydı, lisans bilgisi\n", "• On the device: settings, event log, temperature/battery log, license information\n") + LocaleText.pick("Konum, rehber, mesaj gibi verilere erişilmez. Mikrofon yalnızca isteğe bağlı ses kaydı açıkken kullanılır.", "Location, contacts, messages and similar data are not accessed. The microphone is used only when the optional audio recording is on.")), new Pair(LocaleText.pick("Hangi amaçla?", "For what purpose?"), LocaleText.pick("Paketlemenin belgelenmesi; iade, eksik/hasarlı ürün ve kargo uyuşmazlıklarında kanıt sunulması; iş süreçlerinin kalite kontrolü.", "Documenting packing; providing evidence in returns, missing/damaged item and shipping disputes; quality control of work processes.")), new Pair(LocaleText.pick("Hukuki sebep", "Legal basis"), LocaleText.pick("Veri sorumlusunun meşru menfaati ve bir hakkın tesisi/kullanılması/korunması için zorunlu olması (KVKK m.5/2-e, 5/2-f). ", "The legitimate interest of the data controller and necessity for establishing, exercising or protecting a right (KVKK Art. 5/2-e, 5/2-f). ").concat(LocaleText.pick("Çalışanların görüntülendiği durumlarda aydınlatma yükümlülüğü işletmeye aittir.", "Where employees are filmed, the duty to inform them lies with the business."))), new Pair(LocaleText.pick("Verilerin saklanması ve aktarımı", "Storage and transfer"), LocaleText.pick("Videolar uygulamanın cihazdaki özel klasöründe tutulur. Saklama süresini ve silmeyi siz belirlersiniz ", "Videos are kept in the app's private folder on the device. You decide how long they are kept and when they are deleted ") + LocaleText.pick("(Ayarlar → Depolama; kayıtlar ve bulut ekranlarından elle silme). Uygulama silinirse kayıtlar da silinir. ", "(Settings → Storage; manual deletion from the recordings and cloud screens). If the app is uninstalled, the recordings are deleted too. ") + LocaleText.pick("Bulut senkronizasyonunu açarsanız, videolar yalnızca sizin seçtiğiniz hesaba (WebDAV sunucusu veya Google Drive) gönderilir; ", "If you turn on cloud sync, videos are sent only to the account you choose (a WebDAV server or Google Drive); ") + LocaleText.pick("Google Drive için hesap parolanız uygulamaya verilmez, izin Google'ın kendi ekranında verilir. ", "for Google Drive your account password is never given to the app; permission is granted on Google's own screen. ") + LocaleText.pick("Paylaşım (WhatsApp, e-posta vb.) tamamen sizin kararınızdadır.", "Sharing (WhatsApp, email, etc.) is entirely your decision.")), new Pair(LocaleText.pick("Geliştiriciye giden bilgi", "Information sent to the developer"), LocaleText.pick("Lisans ve deneme süresinin doğrulanması için cihaz kimliği (telefona özgü, kişiyi tanımlamayan rastgele bir kod) ve uygulama sürümü acme.example sunucusuna gönderilir; bu bilgi yalnızca lisans yönetimi için saklanır. ", "To verify the license and trial period, the device ID (a random code specific to the phone that does not identify a person) and the app version are sent to the acme.example server; this is kept only for license management. ") + LocaleText.pick("Güncelleme kontrolü sırasında acme.example'a yalnızca sürüm bilgisi için bir istek yapılır (sunucu günlüklerinde IP adresi görünebilir). ", "During the update check, a request is made to acme.example only for version information (the IP address may appear in server logs). ") + LocaleText.pick("Çökme ve tanı kayıtları cihazda kalır; sorun yaşarsanız paylaşıp paylaşmayacağınıza siz karar verirsiniz.", "Crash and diagnostic logs stay on the device; if you have a problem, you decide whether to share them.")), new Pair(LocaleText.pick("Güvenlik", "Security"), LocaleText.pick("Uygulama verileri Android'in uygulama sandbox'ında tutulur; erişim güvenliği telefonunuzun kilidine ve güvenlik ayarlarına bağlıdır. ", "App data is kept in Android's app sandbox; access security depends on your phone's lock and security settings. ").concat(LocaleText.pick("Telefonunuzun ekran kilidini etkin tutmanızı öneririz.", "We recommend keeping your screen lock enabled."))), new Pair(LocaleText.pick("Haklarınız", "Your rights"), LocaleText.pick("KVKK m.11 uyarınca verilerinizin işlenip işlenmediğini öğrenme, bilgi talep etme, düzeltme/silme isteme, itiraz etme ve zarar halinde tazminat talep etme haklarına sahipsiniz. ", "Under KVKK Art. 11 you have the right to learn whether your data is processed, request information, request correction/deletion, object, and claim compensation for damages. ").concat(LocaleText.pick("Görüntülendiğiniz kayıtlar bakımından başvurularınızı kaydı alan işletmeye (veri sorumlusuna) iletebilirsiniz.", "For recordings in which you appear, you can send your requests to the business that made the recording (the data controller)."))), new Pair(LocaleText.pick("Kullanıcıya (işletmeye) notlar", "Notes for the user (business)"), LocaleText.pick("• Çalışanlarınıza ve görüntülenebilecek kişilere kamera kullanımı hakkında yazılı aydınlatma yapın.\n", "• Inform your employees and anyone who may be filmed about the camera use in writing.\n") + LocaleText.pick("• Soyunma odası, tuvalet, dinlenme alanı gibi mahremiyet alanlarında kullanmayın.\n", "• Do not use it in private areas such as changing rooms, toilets or rest areas.\n") + LocaleText.pick("• Gereğinden uzun süre saklamayın; otomatik silme ayarını kullanın.\n", "• Do not keep recordings longer than necessary; use the automatic deletion setting.\n") + LocaleText.pick("• Kayıtları yalnızca yetkili kişilerle ve yasal gerekçeyle paylaşın.", "• Share recordings only with authorized people and for a legal reason.")), new Pair(LocaleText.pick("İletişim", "Contact"), "Acme Yazılım · WhatsApp: +90 000 000 00 00 · acme.example")})) {
            // The raw Pair type forces casts here. A non-String value in the list would fail with
            // a ClassCastException at this line.
            String title = (String) section.getFirst();
            String body = (String) section.getSecond();
            // Each section gets its own fresh card, so sections render as separate blocks.
            ViewGroup sectionCard = UiFactory.createCard(this);
            sectionCard.addView(UiFactory.createLabel(this, title, 14.5f, UiFactory.colorText, true));
            // The body text is smaller and not bold, which sets it apart from the 14.5sp bold
            // title above.
            TextView bodyView = UiFactory.createLabel(this, body, 13.5f, UiFactory.colorText, false);
            // A 6 dp top gap, slightly tighter than the intro card's 8 dp, separates each section
            // body from its title.
            bodyView.setPadding(0, UiFactory.dp(this, 6), 0, 0);
            sectionCard.addView(bodyView);
            ((LinearLayout) this.contentHolder.getValue()).addView(sectionCard, UiFactory.createParams(0, 10, this, 19));
        }
        // Show when the notice was accepted on this device, if it was
        long acceptedAt = getSharedPreferences("ayarlar", MODE_PRIVATE).getLong("kvkk_onay", 0L);
        // Only a positive stored timestamp counts as accepted. Zero and negative values both leave
        // the footer out.
        if (acceptedAt > 0) {
            Locale locale;
            // The date locale follows the build's english flag rather than the device language
            // setting.
            if (BuildConfig.english) {
                locale = Locale.ENGLISH;
            } else {
                locale = new Locale("tr");
            }
            // The stored value is treated as epoch milliseconds. It is formatted as day.month.year
            // and 24-hour hour:minute in the device's default time zone, so the shown time can
            // shift if the zone changes.
            String acceptedDate = new SimpleDateFormat("dd.MM.yyyy HH:mm", locale).format(new Date(acceptedAt));
            LinearLayout content = (LinearLayout) this.contentHolder.getValue();
            // The formatted date is inserted into both language variants before pick is called. It
            // is shown at 12sp in the muted colour so it reads as a footnote.
            TextView acceptedLabel = UiFactory.createLabel(this, LocaleText.pick("Bu cihazda " + acceptedDate + " tarihinde okundu ve kabul edildi.", "Read and accepted on this device on " + acceptedDate + "."), 12.0f, UiFactory.colorMuted, false);
            // 12 dp of top padding separates the footer from the last section card.
            acceptedLabel.setPadding(0, UiFactory.dp(this, 12), 0, 0);
            // The footer is appended after the loop, so it always sits at the end of the content.
            content.addView(acceptedLabel);
        }
    }
}
