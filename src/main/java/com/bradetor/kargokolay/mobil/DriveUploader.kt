/*
 * Uploads files into a Google Drive folder through the Drive v3 REST API using OkHttp. prepare()
 * must run before put(), because it sets the bearer token and the target folder ID that put()
 * reads. prepare() first checks the folder ID cached in CloudSettings, then searches Drive by
 * name, and creates the folder only as a last resort. It saves any newly found ID and returns null
 * on success or an error message on failure. put() then runs a two-step resumable upload into that
 * folder, and test() wraps prepare() to produce a status text.
 */
package com.bradetor.kargokolay.mobil

import android.content.Context
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

/** Google Drive yükleyicisi: "Kargo Kolay" klasörünü bulur/oluşturur
 *  (ID ayarlara kaydedilir), sonra dosyaları resumable upload ile yükler. */
class DriveUploader(private val ctx: Context) : CloudSync.Uploader {

    /**
     * The two-minute read and write timeouts cover the upload body transfer; a timeout surfaces as
     * an exception thrown out of put() rather than a false return.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(120, TimeUnit.SECONDS)
        .writeTimeout(120, TimeUnit.SECONDS)
        .build()
    /**
     * Stays empty until prepare() succeeds, so any request made before that sends "Bearer " with
     * no token.
     */
    private var token = ""
    /**
     * Every endpoint is built on this host, which a system property can override.
     */
    private val base = System.getProperty("kargokolay.drive.url", "https://www.googleapis.com")
    /**
     * Used as the single parent of each uploaded file.
     */
    private var folderId = ""

    override fun prepare(): String? {
        token = Drive.silentToken(ctx)
            ?: return L("Google Drive izni gerekiyor: Ayarlar → Bulut → Google Drive ile yeniden bağlanın",
                        "Google Drive permission required: reconnect under Settings → Cloud → Google Drive")
        folderId = CloudSettings.driveFolderId(ctx)
        // A cached ID that is trashed or unreachable is dropped so the lookup below runs again.
        if (folderId.isNotEmpty() && !folderExists(folderId)) folderId = ""
        if (folderId.isEmpty()) {
            // Reusing a folder that matches by name avoids creating a second "Kargo Kolay" folder.
            folderId = findFolder() ?: createFolder()
                ?: return L("Drive'da klasör oluşturulamadı", "Could not create the folder in Drive")
            CloudSettings.setDriveFolderId(ctx, folderId)
        }
        return null
    }

    private fun Request.Builder.auth() = header("Authorization", "Bearer $token")

    /**
     * Any exception counts as "does not exist", so a network error only leads to a fresh search.
     */
    private fun folderExists(id: String): Boolean = try {
        client.newCall(Request.Builder()
            .url("$base/drive/v3/files/$id?fields=id,trashed")
            .auth().build()).execute().use {
            // A response without a "trashed" field is treated as not trashed.
            if (!it.isSuccessful) false else !JSONObject(it.body!!.string()).optBoolean("trashed", false)
        }
    } catch (_: Exception) { false }

    /**
     * Unlike folderExists, a network exception here propagates out of prepare().
     */
    private fun findFolder(): String? {
        val q = URLEncoder.encode(
            "name='Kargo Kolay' and mimeType='application/vnd.google-apps.folder' and trashed=false", "UTF-8")
        return client.newCall(Request.Builder()
            .url("$base/drive/v3/files?q=$q&fields=files(id)&spaces=drive")
            .auth().build()).execute().use {
            if (!it.isSuccessful) return null
            val arr = JSONObject(it.body!!.string()).optJSONArray("files") ?: return null
            // When several folders match, the first one listed is used.
            if (arr.length() > 0) arr.getJSONObject(0).getString("id") else null
        }
    }

    private fun createFolder(): String? {
        val meta = JSONObject().put("name", "Kargo Kolay")
            .put("mimeType", "application/vnd.google-apps.folder").toString()
        return client.newCall(Request.Builder()
            .url("$base/drive/v3/files?fields=id")
            .post(meta.toRequestBody("application/json; charset=UTF-8".toMediaType()))
            .auth().build()).execute().use {
            if (!it.isSuccessful) return null
            JSONObject(it.body!!.string()).getString("id")
        }
    }

    override fun put(f: File): Boolean {
        // The extension check is case-sensitive, so "clip.MP4" is sent as text/plain.
        val mime = if (f.extension == "mp4") "video/mp4" else "text/plain"
        val meta = JSONObject().put("name", f.name).put("parents", JSONArray().put(folderId)).toString()
        val startReq = Request.Builder()
            .url("$base/upload/drive/v3/files?uploadType=resumable&fields=id")
            .header("X-Upload-Content-Type", mime)
            .header("X-Upload-Content-Length", f.length().toString())
            .post(meta.toRequestBody("application/json; charset=UTF-8".toMediaType()))
            .auth().build()
        // The first request only opens an upload session; a non-2xx reply or a missing Location
        // header makes put() return false.
        val location = client.newCall(startReq).execute().use {
            if (it.isSuccessful) it.header("Location") else null
        } ?: return false
        // The whole file goes in a single PUT to the session URL, and only status 200 or 201
        // counts as success.
        val putReq = Request.Builder().url(location)
            .put(f.asRequestBody(mime.toMediaType())).auth().build()
        return client.newCall(putReq).execute().use { it.code == 200 || it.code == 201 }
    }

    fun test(): String = prepare() ?: L(
        "Google Drive bağlantısı başarılı ✓ (klasör: Kargo Kolay)",
        "Google Drive connection successful ✓ (folder: Kargo Kolay)")
}
