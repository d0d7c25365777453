package com.bradetor.kargokolay.mobil

/** Aydınlatma / KVKK bilgilendirme metni.
 *  Sorumluluktaki kişi veriyi TOPLAYAN TARAF = kullanan işletmedir (işveren),
 *  yazılımı geliştiren değil (KVKK: veri sorumlusu işletmedir). */
object KvkkText {

    /** Kısa özet (bir paragraf). */
    val SUMMARY: String
        get() = L(
            "Bu uygulama, paketleme sürecini kamera ile kaydeder. Videolar yalnızca bu telefonda saklanır; geliştirici kayıtlarınıza erişmez. ",
            "This app records the packing process with the camera. Videos are stored only on this phone; the developer has no access to your recordings. "
        ) + L(
            "Ses kaydedilmez. Kayıtlar, tarih/saat ve okunan barkod bilgisiyle birlikte tutulur.\n\n",
            "No audio is recorded. Recordings are kept with the date/time and the scanned barcode.\n\n"
        ) + L(
            "Kamerayı kullanan kişi, görüntüye girebilecek çalışanları ve diğer kişileri önceden bilgilendirmekten sorumludur.",
            "The person using the camera is responsible for informing employees and others who may appear in the footage in advance."
        )

    /** Ayrıntılı başlıklı bölümler. */
    val SECTIONS: List<Pair<String, String>>
        get() = listOf(
            L("Kimler sorumlu?", "Who is responsible?") to
                (L("Yazılımı geliştiren: Örnek Yazılım. Kayıtları alan, saklayan ve kullanan işletme (uygulamayı kullanan kişi/şirket) ",
                   "Developer: Örnek Yazılım. The business that makes, stores and uses the recordings (the person/company using the app) ") +
                 L("6698 sayılı KVKK kapsamında \"veri sorumlusu\" olur. Örnek Yazılım; videolara, barkodlara veya kişisel verilere sahip değildir, ",
                   "is the \"data controller\" under the Turkish data protection law (KVKK, Law No. 6698). Örnek Yazılım does not hold the videos, barcodes or personal data, ") +
                 L("bunları toplamaz ve kendi sunucularına aktarmaz.",
                   "does not collect them and does not transfer them to its own servers.")),

            L("Hangi veriler işlenir?", "What data is processed?") to
                (L("• Kamera görüntüsü (paketleme alanı ve görüntüye giren kişiler)\n",
                   "• Camera footage (the packing area and people who appear in it)\n") +
                 L("• Kayıt tarihi/saati ve okunan barkod/kargo numarası\n",
                   "• Recording date/time and the scanned barcode/tracking number\n") +
                 L("• Cihaz üzerinde: ayarlar, olay günlüğü, sıcaklık/pil kaydı, lisans bilgisi\n",
                   "• On the device: settings, event log, temperature/battery log, license information\n") +
                 L("Ses kaydedilmez. Konum, rehber, mesaj gibi verilere erişilmez.",
                   "No audio is recorded. Location, contacts, messages and similar data are not accessed.")),

            L("Hangi amaçla?", "For what purpose?") to
                L("Paketlemenin belgelenmesi; iade, eksik/hasarlı ürün ve kargo uyuşmazlıklarında kanıt sunulması; iş süreçlerinin kalite kontrolü.",
                  "Documenting packing; providing evidence in returns, missing/damaged item and shipping disputes; quality control of work processes."),

            L("Hukuki sebep", "Legal basis") to
                (L("Veri sorumlusunun meşru menfaati ve bir hakkın tesisi/kullanılması/korunması için zorunlu olması (KVKK m.5/2-e, 5/2-f). ",
                   "The legitimate interest of the data controller and necessity for establishing, exercising or protecting a right (KVKK Art. 5/2-e, 5/2-f). ") +
                 L("Çalışanların görüntülendiği durumlarda aydınlatma yükümlülüğü işletmeye aittir.",
                   "Where employees are filmed, the duty to inform them lies with the business.")),

            L("Verilerin saklanması ve aktarımı", "Storage and transfer") to
                (L("Videolar uygulamanın cihazdaki özel klasöründe tutulur. Saklama süresini ve silmeyi siz belirlersiniz ",
                   "Videos are kept in the app's private folder on the device. You decide how long they are kept and when they are deleted ") +
                 L("(Ayarlar → Depolama; kayıtlar ve bulut ekranlarından elle silme). Uygulama silinirse kayıtlar da silinir. ",
                   "(Settings → Storage; manual deletion from the recordings and cloud screens). If the app is uninstalled, the recordings are deleted too. ") +
                 L("Bulut senkronizasyonunu açarsanız, videolar yalnızca sizin seçtiğiniz hesaba (WebDAV sunucusu veya Google Drive) gönderilir; ",
                   "If you turn on cloud sync, videos are sent only to the account you choose (a WebDAV server or Google Drive); ") +
                 L("Google Drive için hesap parolanız uygulamaya verilmez, izin Google'ın kendi ekranında verilir. ",
                   "for Google Drive your account password is never given to the app; permission is granted on Google's own screen. ") +
                 L("Paylaşım (WhatsApp, e-posta vb.) tamamen sizin kararınızdadır.",
                   "Sharing (WhatsApp, email, etc.) is entirely your decision.")),

            L("Geliştiriciye giden bilgi", "Information sent to the developer") to
                (L("Lisans ve deneme süresinin doğrulanması için cihaz kimliği (telefona özgü, kişiyi tanımlamayan rastgele bir kod) ve uygulama sürümü lisans.example sunucusuna gönderilir; bu bilgi yalnızca lisans yönetimi için saklanır. ",
                   "To verify the license and trial period, the device ID (a random code specific to the phone that does not identify a person) and the app version are sent to the lisans.example server; this is kept only for license management. ") +
                 L("Güncelleme kontrolü sırasında lisans.example'a yalnızca sürüm bilgisi için bir istek yapılır (sunucu günlüklerinde IP adresi görünebilir). ",
                   "During the update check, a request is made to lisans.example only for version information (the IP address may appear in server logs). ") +
                 L("Çökme ve tanı kayıtları cihazda kalır; sorun yaşarsanız paylaşıp paylaşmayacağınıza siz karar verirsiniz.",
                   "Crash and diagnostic logs stay on the device; if you have a problem, you decide whether to share them.")),

            L("Güvenlik", "Security") to
                (L("Uygulama verileri Android'in uygulama sandbox'ında tutulur; erişim güvenliği telefonunuzun kilidine ve güvenlik ayarlarına bağlıdır. ",
                   "App data is kept in Android's app sandbox; access security depends on your phone's lock and security settings. ") +
                 L("Telefonunuzun ekran kilidini etkin tutmanızı öneririz.",
                   "We recommend keeping your screen lock enabled.")),

            L("Haklarınız", "Your rights") to
                (L("KVKK m.11 uyarınca verilerinizin işlenip işlenmediğini öğrenme, bilgi talep etme, düzeltme/silme isteme, itiraz etme ve zarar halinde tazminat talep etme haklarına sahipsiniz. ",
                   "Under KVKK Art. 11 you have the right to learn whether your data is processed, request information, request correction/deletion, object, and claim compensation for damages. ") +
                 L("Görüntülendiğiniz kayıtlar bakımından başvurularınızı kaydı alan işletmeye (veri sorumlusuna) iletebilirsiniz.",
                   "For recordings in which you appear, you can send your requests to the business that made the recording (the data controller).")),

            L("Kullanıcıya (işletmeye) notlar", "Notes for the user (business)") to
                (L("• Çalışanlarınıza ve görüntülenebilecek kişilere kamera kullanımı hakkında yazılı aydınlatma yapın.\n",
                   "• Inform your employees and anyone who may be filmed about the camera use in writing.\n") +
                 L("• Soyunma odası, tuvalet, dinlenme alanı gibi mahremiyet alanlarında kullanmayın.\n",
                   "• Do not use it in private areas such as changing rooms, toilets or rest areas.\n") +
                 L("• Gereğinden uzun süre saklamayın; otomatik silme ayarını kullanın.\n",
                   "• Do not keep recordings longer than necessary; use the automatic deletion setting.\n") +
                 L("• Kayıtları yalnızca yetkili kişilerle ve yasal gerekçeyle paylaşın.",
                   "• Share recordings only with authorized people and for a legal reason.")),

            L("İletişim", "Contact") to
                "Örnek Yazılım · WhatsApp: +90 555 000 00 00 · lisans.example"
        )
}
