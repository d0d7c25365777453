/*
 * Keeps every app setting in one private SharedPreferences file named "ayarlar", with a getter
 * that returns a fixed default when the key is absent and a setter for each key. Setters write
 * with apply(), which updates the in-memory values at once and saves to disk in the background.
 * setLanguage is the exception: it uses commit() so the write is finished before the caller
 * continues. setZone also reloads ScanZone after writing. The two string-set entries are read,
 * copied, extended and written back whole.
 */
package com.bradetor.kargokolay.mobil

import android.content.Context
import android.content.SharedPreferences

/**
 * Uygulama ayarları, SharedPreferences'ta ("ayarlar") saklanır. Hem
 * ayar ekranı hem tarama/kuyruk mantığı buradan okur.
 */
object Settings {
    /**
     * Every getter and setter reopens the same named file through this helper, so all of them
     * share one store. MODE_PRIVATE keeps the file readable only by this app.
     */
    private fun p(ctx: Context) =
        ctx.getSharedPreferences("ayarlar", Context.MODE_PRIVATE)

    // ── Okutma geri bildirimleri ──────────────────────────────────────
    fun sound(ctx: Context): Boolean = p(ctx).getBoolean("ses", true)
    /**
     * This setter and those below it return Unit because apply() gives no success result.
     */
    fun setSound(ctx: Context, v: Boolean) = p(ctx).edit().putBoolean("ses", v).apply()

    fun vibrate(ctx: Context): Boolean = p(ctx).getBoolean("titresim", true)
    fun setVibrate(ctx: Context, v: Boolean) = p(ctx).edit().putBoolean("titresim", v).apply()

    // ── Damga ─────────────────────────────────────────────────────────
    fun stamp(ctx: Context): Boolean = p(ctx).getBoolean("damga", true)
    fun setStamp(ctx: Context, v: Boolean) = p(ctx).edit().putBoolean("damga", v).apply()

    // ── Video kalitesi (varsayılan 1) ─────────────────────────────────
    fun videoQuality(ctx: Context): Int = p(ctx).getInt("video_kalite", 1)
    /**
     * The value is stored as given, with no range check. Only the default of 1 is fixed here.
     */
    fun setVideoQuality(ctx: Context, v: Int) = p(ctx).edit().putInt("video_kalite", v).apply()

    // ── Sıkıştırma ────────────────────────────────────────────────────
    fun compressPreset(ctx: Context): Int = p(ctx).getInt("sikistirma_ayar", 0)
    fun setCompressPreset(ctx: Context, v: Int) = p(ctx).edit().putInt("sikistirma_ayar", v).apply()

    /** Otomatik sıkıştırma. Varsayılan KAPALI. */
    fun autoCompress(ctx: Context): Boolean = p(ctx).getBoolean("oto_sikistir", false)
    fun setAutoCompress(ctx: Context, v: Boolean) = p(ctx).edit().putBoolean("oto_sikistir", v).apply()

    /** Zaten sıkıştırılmış fotoğrafların adları (kalıcı). */
    fun compressed(ctx: Context): Set<String> =
        p(ctx).getStringSet("sikistirilan", emptySet()) ?: emptySet()

    /**
     * Adding a name twice has no effect, because the set keeps it once.
     */
    fun markCompressed(ctx: Context, name: String) {
        // The set returned by getStringSet must not be changed in place, so it is copied into a
        // new HashSet before the name is added.
        val s = HashSet(compressed(ctx)); s.add(name)
        p(ctx).edit().putStringSet("sikistirilan", s).apply()
    }

    // ── Çift etiket yakalama modu ─────────────────────────────────────
    fun duplicateMode(ctx: Context): Int = p(ctx).getInt("tekrar_mod", 0)
    fun setDuplicateMode(ctx: Context, v: Int) = p(ctx).edit().putInt("tekrar_mod", v).apply()

    // ── İşletme adı (kaydederken baştaki/sondaki boşluklar kırpılır) ──
    fun businessName(ctx: Context): String {
        // When nothing has been saved yet, an empty string comes back, never null.
        return p(ctx).getString("isletme", "") ?: ""
    }

    /**
     * Trimming happens only on write, so "  Depo A " is stored and later read back as "Depo A".
     */
    fun setBusinessName(ctx: Context, v: String) = p(ctx).edit().putString("isletme", v.trim()).apply()

    // ── Çalışma modu ──────────────────────────────────────────────────
    fun workMode(ctx: Context): Int = p(ctx).getInt("calisma_modu", 0)
    fun setWorkMode(ctx: Context, v: Int) = p(ctx).edit().putInt("calisma_modu", v).apply()

    // ── Stok türü ─────────────────────────────────────────────────────
    fun stockType(ctx: Context): Int = p(ctx).getInt("stok_turu", 0)
    fun setStockType(ctx: Context, v: Int) = p(ctx).edit().putInt("stok_turu", v).apply()

    // ── Dil ───────────────────────────────────────────────────────────
    fun language(ctx: Context): Int = p(ctx).getInt("dil", 0)
    /**
     * commit() writes synchronously and returns whether the save succeeded, which becomes this
     * method's Boolean result.
     */
    fun setLanguage(ctx: Context, v: Int): Boolean =
        p(ctx).edit().putInt("dil", v).commit() // commit: hemen arkasından yeniden kurulum okusun

    // ── Okuyucu ───────────────────────────────────────────────────────
    fun scanner(ctx: Context): Int = p(ctx).getInt("okuyucu", 0)
    fun setScanner(ctx: Context, v: Int) = p(ctx).edit().putInt("okuyucu", v).apply()

    /** Zincirleme okutma. Varsayılan KAPALI. */
    fun chainScan(ctx: Context): Boolean = p(ctx).getBoolean("zincir_okutma", false)
    fun setChainScan(ctx: Context, v: Boolean) = p(ctx).edit().putBoolean("zincir_okutma", v).apply()

    /** Azami kayıt süresi (dakika). Varsayılan 5 dk. */
    fun maxMinutes(ctx: Context): Int = p(ctx).getInt("azami_dk", 5)

    fun setMaxMinutes(ctx: Context, v: Int) = p(ctx).edit().putInt("azami_dk", v).apply()

    // ── OCR tarama bölgesi, yüzde ─────────────────────────────────────
    fun zoneTop(ctx: Context): Int = p(ctx).getInt("bolge_ust", 10)
    /**
     * Together with zoneTop, these are percentages with defaults of top 10, height 34 and width
     * 76.
     */
    fun zoneHeight(ctx: Context): Int = p(ctx).getInt("bolge_yuk", 34)
    fun zoneWidth(ctx: Context): Int = p(ctx).getInt("bolge_gen", 76)
    /**
     * All three values go into one editor, so they are saved together.
     */
    fun setZone(ctx: Context, top: Int, height: Int, width: Int) {
        p(ctx).edit().putInt("bolge_ust", top).putInt("bolge_yuk", height).putInt("bolge_gen", width).apply()
        // apply() has already updated the in-memory values, so ScanZone.load reads the new zone
        // even if the disk write is still pending.
        ScanZone.load(ctx) // yeniden tarayışta taze değerle başlasın
    }

    // ── Otomatik temizlik (gün; 0 = Kapalı, varsayılan) ───────────────
    fun autoDeleteDays(ctx: Context): Int = p(ctx).getInt("oto_sil_gun", 0)
    fun setAutoDeleteDays(ctx: Context, v: Int) = p(ctx).edit().putInt("oto_sil_gun", v).apply()

    /** Otomatik silme yalnız yüklenmiş kayıtlara uygulansın mı. Varsayılan AÇIK. */
    fun deleteOnlyUploaded(ctx: Context): Boolean = p(ctx).getBoolean("sadece_yuklenen", true)
    fun setDeleteOnlyUploaded(ctx: Context, v: Boolean) = p(ctx).edit().putBoolean("sadece_yuklenen", v).apply()

    // ── KVKK onayı zamanı; 0 = henüz verilmedi. ───────────────────────
    fun consentAt(ctx: Context): Long = p(ctx).getLong("kvkk_onay", 0L)
    /**
     * The stored value is the current wall-clock time in milliseconds. Any value other than 0
     * means consent was given.
     */
    fun setConsent(ctx: Context) = p(ctx).edit().putLong("kvkk_onay", System.currentTimeMillis()).apply()

    // ── Servis durumu ─────────────────────────────────────────────────
    fun serviceRunning(ctx: Context): Boolean = p(ctx).getBoolean("servis_acik", false)
    fun setServiceRunning(ctx: Context, v: Boolean) = p(ctx).edit().putBoolean("servis_acik", v).apply()

    // ── Süren kaydın dosya adı; null = aktif kayıt yok. ───────────────
    fun activeRecording(ctx: Context): String? = p(ctx).getString("aktif_kayit", null)
    /**
     * Passing null removes the key, so activeRecording then returns its null default.
     */
    fun setActiveRecording(ctx: Context, name: String?) =
        p(ctx).edit().putString("aktif_kayit", name).apply()

    /** Yarım kalan kayıt dosyalarının adları. */
    fun interrupted(ctx: Context): Set<String> =
        p(ctx).getStringSet("yarim", emptySet()) ?: emptySet()

    /**
     * toMutableSet copies the stored set before the name is added, for the same reason as in
     * markCompressed.
     */
    fun addInterrupted(ctx: Context, name: String) {
        val s = interrupted(ctx).toMutableSet(); s.add(name)
        p(ctx).edit().putStringSet("yarim", s).apply()
    }

    // ── Ana ekran kısayolu önerisi bir kez sorulur. ───────────────────
    fun shortcutAsked(ctx: Context): Boolean = p(ctx).getBoolean("kisayol_soruldu", false)
    /**
     * Only ever sets the flag to true. Nothing in this object clears it, and setOnboardingDone
     * below works the same way.
     */
    fun setShortcutAsked(ctx: Context) = p(ctx).edit().putBoolean("kisayol_soruldu", true).apply()

    // ── İlk açılış tanıtımı tamamlandı mı. ────────────────────────────
    fun onboardingDone(ctx: Context): Boolean = p(ctx).getBoolean("ilk_acilis", false)
    fun setOnboardingDone(ctx: Context) = p(ctx).edit().putBoolean("ilk_acilis", true).apply()
}
