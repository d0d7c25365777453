package com.bradetor.kargokolay.mobil

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import java.security.MessageDigest

/**
 * Lisans / deneme durumu LicenseClient önbelleğinden okunur.
 * Burada sadece yerel kayıtlar + saat saptırma (tarih geri alma) koruması
 * tutulur. Önbellek yoksa veya süresi dolmuşsa OFFLINE döner.
 */
object TrialManager {

    enum class Status { LICENSED, TRIAL, EXPIRED, OFFLINE }

    /**
     * 86,400,000 ms.
     */
    private const val DAY_MS = 24L * 60 * 60 * 1000
    const val TRIAL_DAYS = 10

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences("trial", Context.MODE_PRIVATE)

    /** Cihazdaki ilk açılış zamanı (ilk çağrıda kaydedilir). */
    fun localFirst(ctx: Context): Long {
        val p = prefs(ctx)
        val f = p.getLong("first", 0L)
        // 0 means the value was never stored. The first call saves the current time and later
        // calls return it unchanged.
        if (f > 0) return f
        val now = System.currentTimeMillis()
        p.edit().putLong("first", now).apply()
        return now
    }

    /** En yüksek görülen zaman — saat saptırmaya karşı. */
    @Synchronized
    private fun effectiveNow(ctx: Context): Long {
        val p = prefs(ctx)
        // Keeps the highest time ever seen, so moving the clock back cannot extend the trial or
        // the cache. For example, a stored 1000 with a clock at 900 yields 1000.
        val n = maxOf(System.currentTimeMillis(), p.getLong("last", 0L))
        p.edit().putLong("last", n).apply()
        return n
    }

    fun status(ctx: Context): Status {
        val s = LicenseClient.cached(ctx) ?: return Status.OFFLINE
        val now = effectiveNow(ctx)
        // Once the cache's exp passes, even a licensed answer counts as unverified.
        if (now > s.exp) return Status.OFFLINE   // önbellek süresi doldu
        return when (s.status) {
            "licensed" -> Status.LICENSED
            "trial" -> if (now < s.trialEnd) Status.TRIAL else Status.EXPIRED
            else -> Status.EXPIRED
        }
    }

    fun isLicensed(ctx: Context) = status(ctx) == Status.LICENSED

    /** Deneme de lisans da yoksa -> kayda izin yok. */
    fun isExpired(ctx: Context): Boolean {
        val s = status(ctx)
        // OFFLINE counts as expired here, so recording stays blocked until verification succeeds.
        return s != Status.LICENSED && s != Status.TRIAL
    }

    fun remainingDays(ctx: Context): Int {
        val s = LicenseClient.cached(ctx) ?: return 0
        val rem = s.trialEnd - effectiveNow(ctx)
        // Rounds up to whole days. 1 ms left gives 1 day, and 129,600,000 ms (1.5 days) gives 2.
        return if (rem > 0) ((rem + DAY_MS - 1) / DAY_MS).toInt() else 0
    }

    /** Kilitte gösterilecek durum mesajı. */
    fun blockReason(ctx: Context): String = when (status(ctx)) {
        Status.OFFLINE -> L(
            "Lisans durumu doğrulanamadı. İnternete bağlanıp tekrar deneyin.",
            "License status could not be verified. Connect to the internet and try again."
        )
        Status.EXPIRED -> L(
            "Deneme süresi doldu. Kayıt yapmaya devam etmek için lisans alın.",
            "The trial has ended. Get a license to keep recording."
        )
        else -> ""
    }

    /** Cihaz kimliği: Android ID'nin SHA-256 özetinden türetilmiş kısa etiket. */
    fun deviceId(ctx: Context): String {
        // A null ANDROID_ID falls back to "unknown", so every such device gets the same id.
        val raw = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID) ?: "unknown"
        val h = MessageDigest.getInstance("SHA-256").digest(raw.toByteArray())
        // Takes the first 12 hex characters of the hash in groups of four, e.g. "1A2B-3C4D-5E6F".
        return h.joinToString("") { "%02X".format(it) }.take(12).chunked(4).joinToString("-")
    }

    /** Eski sürümden kalan yerel anahtar kaydı. */
    fun legacyKey(ctx: Context): String? = prefs(ctx).getString("license_key", null)
    fun clearLegacyKey(ctx: Context) = prefs(ctx).edit().remove("license_key").apply()
}
