/*
 * Stores cloud backup settings and upload bookkeeping in the private SharedPreferences file
 * "bulut". Each getter reads one key with a default. Each setter writes through apply, which saves
 * to disk in the background while later reads in the process see the new value at once. save
 * writes all the general settings in one edit, and setResult stamps the sync time together with
 * the result text. The uploaded set holds file names that Cleanup checks before deleting a
 * recording.
 */
package com.bradetor.kargokolay.mobil

import android.content.Context
import android.content.SharedPreferences

// Bulut yedekleme ayarları.
object CloudSettings {
    private fun prefs(ctx: Context): SharedPreferences = ctx.getSharedPreferences("bulut", Context.MODE_PRIVATE)

    /**
     * Falls back to "webdav" when the key is absent; the elvis operator also covers a null return.
     */
    fun provider(ctx: Context) = prefs(ctx).getString("saglayici", "webdav") ?: "webdav"   // webdav | drive
    fun setProvider(ctx: Context, v: String) = prefs(ctx).edit().putString("saglayici", v).apply()

    // Google Drive bağlantısı ve klasörü
    fun driveConnected(ctx: Context) = prefs(ctx).getBoolean("drive_bagli", false)
    fun setDriveConnected(ctx: Context, v: Boolean) = prefs(ctx).edit().putBoolean("drive_bagli", v).apply()
    /**
     * An empty string means no folder has been chosen yet.
     */
    fun driveFolderId(ctx: Context) = prefs(ctx).getString("drive_klasor", "") ?: ""
    fun setDriveFolderId(ctx: Context, v: String) = prefs(ctx).edit().putString("drive_klasor", v).apply()
    fun enabled(ctx: Context) = prefs(ctx).getBoolean("acik", false)
    fun url(ctx: Context) = prefs(ctx).getString("url", "") ?: ""
    fun user(ctx: Context) = prefs(ctx).getString("kullanici", "") ?: ""
    fun pass(ctx: Context) = prefs(ctx).getString("parola", "") ?: ""
    fun folder(ctx: Context) = prefs(ctx).getString("klasor", "KargoKolay") ?: "KargoKolay"  // uzak klasör
    fun intervalMin(ctx: Context) = prefs(ctx).getInt("aralik_dk", 60)
    fun wifiOnly(ctx: Context) = prefs(ctx).getBoolean("sadece_wifi", true)
    fun deleteAfter(ctx: Context) = prefs(ctx).getBoolean("yukleyince_sil", false)
    fun lastSyncMs(ctx: Context) = prefs(ctx).getLong("son_senk", 0L)
    /**
     * The default text comes from L, evaluated on every read until a result is stored.
     */
    fun lastResult(ctx: Context) = prefs(ctx).getString("son_sonuc", L("Henüz senkronize edilmedi", "Not synced yet")) ?: ""

    /**
     * url, user and folder are trimmed, and folder also loses leading and trailing slashes, so "
     * /Kargo/ " becomes "Kargo". The password is stored exactly as typed.
     */
    fun save(ctx: Context, enabled: Boolean, url: String, user: String, pass: String,
             folder: String, intervalMin: Int, wifiOnly: Boolean, deleteAfter: Boolean) {
        prefs(ctx).edit()
            .putBoolean("acik", enabled)
            .putString("url", url.trim())
            .putString("kullanici", user.trim())
            .putString("parola", pass)
            .putString("klasor", folder.trim().trim('/'))
            .putInt("aralik_dk", intervalMin)
            .putBoolean("sadece_wifi", wifiOnly)
            .putBoolean("yukleyince_sil", deleteAfter)
            .apply()
    }

    fun setResult(ctx: Context, text: String) {
        // The sync time and its result text are written in the same edit, so they are stored
        // together.
        prefs(ctx).edit().putLong("son_senk", System.currentTimeMillis()).putString("son_sonuc", text).apply()
    }

    // Buluta yüklenmiş dosya adları.
    fun uploaded(ctx: Context): Set<String> =
        prefs(ctx).getStringSet("yuklenenler", emptySet()) ?: emptySet()

    /**
     * Reads the whole set on every call; Cleanup calls this once per candidate file.
     */
    fun isUploaded(ctx: Context, name: String) = name in uploaded(ctx)

    fun markUploaded(ctx: Context, name: String) {
        // The set returned by getStringSet must not be modified, so it is copied before adding; a
        // name already present leaves the set unchanged.
        val set = HashSet(uploaded(ctx))
        set.add(name)
        prefs(ctx).edit().putStringSet("yuklenenler", set).apply()
    }
}
