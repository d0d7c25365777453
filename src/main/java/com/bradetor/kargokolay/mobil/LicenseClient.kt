/*
 * Gets a device's licence state from a remote server and keeps it in private preferences, trusting
 * it only after an ECDSA signature check. refresh and activate send JSON with the device id
 * through post, which on HTTP success verifies the signed payload and stores it with the check
 * time. cached re-verifies that stored pair and its device id before parsing it into State.
 * Network calls block, so callers must stay off the main thread; null means success, any other
 * result is an error string.
 */
package com.bradetor.kargokolay.mobil

import android.content.Context
import android.util.Base64
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object LicenseClient {

    // A setting points the licence server elsewhere (tests: the refusing stand-in on this machine).
    val BASE: String get() = System.getProperty("kargokolay.license.url", "https://licence-server.example/api/mobil")

    // Sunucu yanıt imzasını doğrulayan EC açık anahtarı (X.509, base64).
    private const val PUBLIC_KEY = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEqpL56KlYY1laN694fFdS8avaMQkjTW1BUNJl4bRYQ+PTNZY+dK0ryazLWWpQa28ZiC7Pyyu9qvMbBySEkws99g=="

    /**
     * Shared by every call; an unreachable server can block post up to these timeouts before it
     * returns "network".
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()

    private fun prefs(ctx: Context) =
        ctx.getSharedPreferences("lisans_sunucu", Context.MODE_PRIVATE)

    /**
     * Mirrors the payload keys s, fs, te, now, exp and k; keyMask is null when k is absent or
     * empty.
     */
    data class State(
        val status: String,
        val firstSeen: Long,
        val trialEnd: Long,
        val serverNow: Long,
        val exp: Long,
        val keyMask: String?,
    )

    /** Doğrulanmış (cache'lenmiş) durum; yoksa null. Sunucuya gitmez. */
    fun cached(ctx: Context): State? {
        val p = prefs(ctx).getString("p", null) ?: return null
        val sig = prefs(ctx).getString("sig", null) ?: return null
        if (!verify(p, sig)) return null                       // imza geçersizse cache kullanılmaz
        return try {
            val j = JSONObject(p)
            // Rejects a stored payload that was signed for a different device id.
            if (j.optString("d") != TrialManager.deviceId(ctx)) return null
            State(
                status = j.getString("s"),
                firstSeen = j.getLong("fs"),
                trialEnd = j.getLong("te"),
                serverNow = j.getLong("now"),
                exp = j.getLong("exp"),
                keyMask = j.optString("k").ifEmpty { null },
            )
        } catch (_: Exception) { null }
    }

    /**
     * Device-clock time of the last stored payload; 0 if none was ever stored.
     */
    fun lastCheck(ctx: Context) = prefs(ctx).getLong("son_kontrol", 0L)

    /** Sunucuya sor. Başarılıysa cache güncellenir ve null döner; aksi halde hata kodu. */
    fun refresh(ctx: Context): String? {
        val body = JSONObject()
            .put("d", TrialManager.deviceId(ctx))
            .put("v", app.ui.UpdateChecker.getVersionName(ctx))
            .put("f", TrialManager.localFirst(ctx))   // yerel deneme başlangıcı
        val err = post(ctx, "/check", body)
        // Başarılıysa eski yerel lisans anahtarı varsa sunucuya taşınır.
        if (err == null) migrateLegacyKey(ctx)
        return err
    }

    /** Aktivasyon koduyla lisans etkinleştir. null = başarı. */
    fun activate(ctx: Context, key: String): String? {
        val body = JSONObject()
            .put("d", TrialManager.deviceId(ctx))
            .put("key", key.trim().uppercase().replace("\\s+".toRegex(), ""))
        return post(ctx, "/activate", body)
    }

    /** Eski yerel lisans anahtarını sunucuya aktive et (lisans kaybolmasın). Zaten lisanslıysa ya da başarı sonrası temizler. */
    private fun migrateLegacyKey(ctx: Context) {
        val legacy = TrialManager.legacyKey(ctx) ?: return
        // Reads the payload that refresh just stored; the key is cleared only on success, so a
        // failed activation is tried again after the next successful refresh.
        if (cached(ctx)?.status == "licensed") { TrialManager.clearLegacyKey(ctx); return }
        val err = activate(ctx, legacy)
        if (err == null) TrialManager.clearLegacyKey(ctx)   // sunucuya yazıldı
    }

    // ---- HTTP ----
    private fun post(ctx: Context, path: String, body: JSONObject): String? {
        return try {
            val req = Request.Builder().url(BASE + path)
                .post(body.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
                .build()
            client.newCall(req).execute().use { res ->
                val txt = res.body?.string() ?: ""
                // A body that is not JSON, even with status 200, ends in "http_<code>".
                val j = try { JSONObject(txt) } catch (_: Exception) { null }
                if (res.isSuccessful && j != null) {
                    val p = j.optString("p"); val sig = j.optString("sig")
                    // A missing p or sig fails verification here, and the earlier cache stays
                    // untouched.
                    if (!verify(p, sig)) return "bad_signature"
                    prefs(ctx).edit().putString("p", p).putString("sig", sig)
                        .putLong("son_kontrol", System.currentTimeMillis()).apply()
                    null
                } else (j?.optString("error")?.takeIf { it.isNotEmpty() } ?: "http_${res.code}")
            }
        } catch (_: Exception) { "network" }
    }

    /** Yanıt imzasını doğrula (raw R||S imza → DER). */
    private fun verify(payload: String, sigB64: String): Boolean = try {
        // Expects exactly 64 bytes, a 32-byte r followed by a 32-byte s; Java's verifier wants
        // DER, hence rawToDer.
        val ps = Base64.decode(sigB64, Base64.DEFAULT)
        if (ps.size != 64) false else {
            val key = KeyFactory.getInstance("EC")
                .generatePublic(X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)))
            val s = Signature.getInstance("SHA256withECDSA")
            s.initVerify(key); s.update(payload.toByteArray(Charsets.UTF_8))
            s.verify(rawToDer(ps))
        }
    } catch (_: Exception) { false }

    private fun derInt(v: ByteArray): ByteArray {
        // Drops leading zero bytes but keeps at least one, then prefixes 0x00 when the top bit is
        // set so the DER INTEGER stays positive: 32 bytes 00 00 9F… become 31 bytes 00 9F….
        var i = 0; while (i < v.size - 1 && v[i] == 0.toByte()) i++
        var x = v.copyOfRange(i, v.size)
        if ((x[0].toInt() and 0x80) != 0) x = byteArrayOf(0) + x
        return x
    }

    private fun rawToDer(raw: ByteArray): ByteArray {
        val r = derInt(raw.copyOfRange(0, 32))
        val s = derInt(raw.copyOfRange(32, 64))
        val seq = byteArrayOf(0x02, r.size.toByte()) + r + byteArrayOf(0x02, s.size.toByte()) + s
        // Each integer is at most 33 bytes, so the sequence is at most 70, and a single short-form
        // length byte suffices.
        return byteArrayOf(0x30, seq.size.toByte()) + seq
    }
}
