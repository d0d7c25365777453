/*
 * Uploads finished recordings and their matching .txt side files to a WebDAV server or Google
 * Drive, and schedules that work through WorkManager. schedule and syncNow queue SyncWorker jobs
 * under fixed unique names, with network constraints taken from the Wi-Fi setting. run lists
 * pending files with pendingFiles, gets an Uploader from uploader, calls prepare once, and then
 * calls put for each file until the deadline passes. The WebDAV path shares one OkHttpClient and
 * builds folder URLs and Basic credentials from CloudSettings on every call, so changed settings
 * apply on the next request.
 */
package com.bradetor.kargokolay.mobil

import android.content.Context
import android.os.Environment
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.text.Charsets
import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONException

/**
 * Bulut yükleme motoru - iki yöntemli:
 *  - WebDAV: Nextcloud/ownCloud gibi kendi bulutun
 *  - Google Drive
 *
 * Her yöntem Uploader arayüzü arkasında.
 * Wi‑Fi şartı WorkManager kısıtıyla sağlanır: ağ yoksa kuyruğa girer,
 * geldiğinde sürer. Periyodik iş 15 dk altına indirilmez.
 */
object CloudSync {

    /**
     * Unique work names. Periodic and one-off jobs are kept under separate names, so queueing one
     * never replaces the other.
     */
    private const val PERIODIC = "bulut_periyodik"
    private const val NOW = "bulut_simdi"

    /**
     * One client is shared by the WebDAV test, MKCOL and PUT calls. Read and write timeouts are
     * long because large video bodies are streamed.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(120, TimeUnit.SECONDS)
        .writeTimeout(120, TimeUnit.SECONDS)
        .build()

    /** Ortak aktarım arayüzü */
    interface Uploader {
        /** Hazırlık + bağlantı denemesi. null = hazır, değilse hata metni. */
        @Throws(IOException::class, JSONException::class)
        fun prepare(): String?

        /** Bir dosyayı yükler (uzak adıyla aynı ada). true = başarı. */
        @Throws(IOException::class, JSONException::class)
        fun put(f: File): Boolean
    }

    /**
     * With the Wi-Fi-only setting the job needs an unmetered network, otherwise any connection.
     * WorkManager holds the job until that network is present.
     */
    private fun constraints(ctx: Context): Constraints =
        Constraints.Builder()
            .setRequiredNetworkType(
                if (CloudSettings.wifiOnly(ctx)) NetworkType.UNMETERED
                else NetworkType.CONNECTED
            ).build()

    /** Periyodik işi kurar/iptal eder */
    fun schedule(ctx: Context) {
        val workManager = WorkManager.getInstance(ctx)
        // Turning the cloud off removes the periodic job instead of leaving it to run and return
        // early.
        if (!CloudSettings.enabled(ctx)) {
            workManager.cancelUniqueWork(PERIODIC)
            return
        }
        // The interval is raised to at least 15 minutes, so a setting of 5 schedules every 15
        // minutes. UPDATE changes an existing periodic job in place rather than adding a second
        // one.
        val req = PeriodicWorkRequestBuilder<SyncWorker>(
            max(15, CloudSettings.intervalMin(ctx)).toLong(), TimeUnit.MINUTES
        ).setConstraints(constraints(ctx)).build()
        workManager.enqueueUniquePeriodicWork(
            PERIODIC, ExistingPeriodicWorkPolicy.UPDATE, req
        )
    }

    /** Hemen bir kez dener */
    fun syncNow(ctx: Context) {
        val req = OneTimeWorkRequestBuilder<SyncWorker>()
            .setConstraints(constraints(ctx)).build()
        // REPLACE cancels a still-queued immediate sync and queues this one, so repeated taps
        // leave only one job waiting.
        WorkManager.getInstance(ctx).enqueueUniqueWork(
            NOW, ExistingWorkPolicy.REPLACE, req
        )
    }

    /** Yüklenmeyi bekleyen tamamlanmış yük dosyaları (en eski önce) */
    fun pendingFiles(ctx: Context): List<File> {
        val dir = ctx.getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: return emptyList()
        val done = CloudSettings.uploaded(ctx)
        val now = System.currentTimeMillis()
        val active = Settings.activeRecording(ctx)
        // A file counts as pending only if it is an .mp4, not yet marked uploaded, not the active
        // recording, and untouched for more than 30 s. A file changed 20 s ago waits; one changed
        // 40 s ago qualifies. Results are ordered oldest first, and a missing storage directory or
        // failed listing gives an empty list.
        return (dir.listFiles { f ->
            f.extension == "mp4" && f.name !in done && f.name != active &&
                now - f.lastModified() > 30_000
        } ?: emptyArray()).sortedBy { it.lastModified() }
    }

    // ---- Yöntem seçimi ----

    private fun webdav(ctx: Context) = object : Uploader {
        // Folder creation errors and network exceptions become a message instead of propagating,
        // so run sees a returned string rather than an exception.
        override fun prepare(): String? =
            try { if (CloudSync.ensureFolders(ctx)) null
                  else L("Bulutta klasör oluşturulamadı", "Could not create the folder in the cloud") }
            catch (e: Exception) { L("Bağlanılamadı: ${e.message}", "Could not connect: ${e.message}") }

        @Throws(IOException::class)
        override fun put(f: File) = CloudSync.put(ctx, f)
    }

    /**
     * Any provider value other than "drive" selects WebDAV.
     */
    fun uploader(ctx: Context): Uploader =
        if (CloudSettings.provider(ctx) == "drive") DriveUploader(ctx) else webdav(ctx)

    // ---- WebDAV yardımcıları ----

    private fun remoteBase(ctx: Context): String {
        val root = CloudSettings.url(ctx).trimEnd('/')
        val folder = CloudSettings.folder(ctx)
        return if (folder.isEmpty()) root
        else "$root/" + folder.split('/').joinToString("/") { enc(it) }
    }

    /**
     * URLEncoder uses form encoding, which turns a space into "+". Replacing that with %20 gives
     * path encoding, so "my file.mp4" becomes "my%20file.mp4". A literal plus is already %2B and
     * is not affected.
     */
    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8").replace("+", "%20")

    private fun auth(ctx: Context) =
        Credentials.basic(CloudSettings.user(ctx), CloudSettings.pass(ctx), Charsets.UTF_8)

    // ---- Bağlantı sınaması ----

    fun test(ctx: Context): String {
        // For Drive the check is delegated and any exception becomes an error message.
        val drive = CloudSettings.provider(ctx) == "drive"
        if (drive) {
            return try { DriveUploader(ctx).test() } catch (e: Exception) {
                L("Hata: ${e.message}", "Error: ${e.message}")
            }
        }
        // WebDAV
        if (CloudSettings.url(ctx).isBlank()) return L("Sunucu adresi boş", "Server address is empty")
        // PROPFIND with Depth 0 asks only about the root URL itself, not the configured folder. A
        // trailing slash is always added.
        return try {
            val req = Request.Builder()
                .url(CloudSettings.url(ctx).trimEnd('/') + "/")
                .method("PROPFIND", null)
                .header("Depth", "0")
                .header("Authorization", auth(ctx))
                .build()
            client.newCall(req).execute().use { r ->
                when (r.code) {
                    // 207 is WebDAV Multi-Status, the normal PROPFIND reply.
                    200, 207 -> L("Bağlantı başarılı ✓", "Connection successful ✓")
                    401, 403 -> L("Kullanıcı adı veya parola hatalı (${r.code})", "Wrong username or password (${r.code})")
                    404 -> L("Adres bulunamadı (404). WebDAV adresini kontrol edin", "Address not found (404). Check the WebDAV address")
                    else -> L("Sunucu yanıtı: ${r.code}", "Server response: ${r.code}")
                }
            }
        } catch (e: Exception) {
            L("Bağlanılamadı: ${e.message}", "Could not connect: ${e.message}")
        }
    }

    // ---- Yükleme ----

    /** Hedef klasör yoksa yolu parça parça MKCOL ile oluşturur */
    @Throws(IOException::class)
    internal fun ensureFolders(ctx: Context): Boolean {
        // Builds the path one segment at a time. Folder "a/b" sends MKCOL to root/a/ and then to
        // root/a/b/, because a parent must exist before its child.
        var acc = CloudSettings.url(ctx).trimEnd('/')
        // Empty segments from leading, trailing or doubled slashes are dropped. An empty folder
        // sends no requests and returns true.
        val parts = CloudSettings.folder(ctx).split('/').filter { it.isNotEmpty() }
        for (p in parts) {
            acc += "/" + enc(p)
            val req = Request.Builder().url("$acc/")
                .method("MKCOL", null)
                .header("Authorization", auth(ctx)).build()
            // The first status outside the list stops the loop with false. Network exceptions
            // propagate to the caller.
            client.newCall(req).execute().use { r ->
                // 201 oluştu, 405 zaten var - ikisi de uygun
                if (r.code !in listOf(200, 201, 301, 302, 405)) return false
            }
        }
        return true
    }

    @Throws(IOException::class)
    internal fun put(ctx: Context, file: File): Boolean {
        // The remote name is the local name, percent-encoded, placed under the configured folder.
        val url = remoteBase(ctx) + "/" + enc(file.name)
        val ctype = if (file.extension == "mp4") "video/mp4" else "text/plain"
        val req = Request.Builder().url(url)
            .header("Authorization", auth(ctx))
            .put(file.asRequestBody(ctype.toMediaType()))
            .build()
        // Only 200, 201 or 204 count as success. Returning inside use still closes the response.
        client.newCall(req).execute().use { r -> return r.code in listOf(200, 201, 204) }
    }

    /**
     * Tüm bekleyen dosyaları yükler. deadlineMs = çalışma zaman sınırı (ms epoch).
     * Döndürür: (yüklenen adet, kalan adet, hata metni null = başarı/temiz)
     */
    fun run(ctx: Context, deadlineMs: Long): Triple<Int, Int, String?> {
        val drive = CloudSettings.provider(ctx) == "drive"
        // These checks come before any file listing or network work, so a disabled or unconfigured
        // cloud costs nothing.
        if (!CloudSettings.enabled(ctx) || (!drive && CloudSettings.url(ctx).isBlank())) {
            return Triple(0, 0, L("Bulut kapalı veya adres boş", "Cloud is off or the address is empty"))
        }
        if (drive && !CloudSettings.driveConnected(ctx)) {
            return Triple(0, 0, L("Google Drive bağlı değil", "Google Drive is not connected"))
        }
        val files = pendingFiles(ctx)
        if (files.isEmpty()) return Triple(0, 0, null)

        val activeUploader = uploader(ctx)
        val prepError = try { activeUploader.prepare() } catch (e: Exception) {
            L("Bağlanılamadı: ${e.message}", "Could not connect: ${e.message}")
        }
        // If preparation fails, nothing is tried and every pending file is reported as remaining.
        prepError?.let { return Triple(0, files.size, it) }

        var uploadedCount = 0
        for (f in files) {
            // The deadline is checked only before each file, so an upload already started may run
            // past it. Files skipped this way are counted as remaining with no error.
            if (System.currentTimeMillis() > deadlineMs) break
            try {
                // Önce önbilgi varsa, sonra yük
                val meta = File(f.parentFile, f.nameWithoutExtension + ".txt")
                // Önbilgi reddedilirse telefonda kalır: yalnızca yüklendiyse silinir
                val metaUploaded = meta.exists() && activeUploader.put(meta)
                if (activeUploader.put(f)) {
                    // The name is marked before any deletion, so the file is excluded next time
                    // even if it is kept.
                    CloudSettings.markUploaded(ctx, f.name)
                    if (CloudSettings.deleteAfter(ctx)) {
                        f.delete(); if (metaUploaded) meta.delete()
                    }
                    uploadedCount++
                } else return Triple(uploadedCount, files.size - uploadedCount,
                    L("Yükleme reddedildi: ${f.name}", "Upload rejected: ${f.name}"))
            } catch (e: Exception) {
                return Triple(uploadedCount, files.size - uploadedCount,
                    L("Bağlantı koptu: ${e.message}", "Connection lost: ${e.message}"))
            }
        }
        return Triple(uploadedCount, files.size - uploadedCount, null)
    }

    /**
     * Formats the current time as day.month.year hour:minute in the locale from I18n.
     */
    fun stamp(): String =
        SimpleDateFormat("dd.MM.yyyy HH:mm", I18n.locale).format(Date())
}
