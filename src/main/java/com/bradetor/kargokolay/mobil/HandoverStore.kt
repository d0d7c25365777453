/*
 * Keeps handover sessions as files in an app-specific `teslimatlar` folder: a single draft JSON
 * that `saveDraft` overwrites and `complete` removes, plus one JSON and one PDF per completed
 * session, both named after the session id. `list` reads the completed JSON files back, and
 * `waiting` uses the codes they contain to find recent videos not yet on any handover.
 */
package com.bradetor.kargokolay.mobil

import android.content.Context
import app.common.DeliveryParser
import app.report.HandoverPdfWriter
import app.ui.HandoverSession
import org.json.JSONObject
import java.io.File

/** Oturumları saklar: taslak (tamamlanmadı) ve tamamlanmış oturumlar.
 *  Tamamlananlar JSON + PDF olarak cihazda kalır ve listelenir. */
object HandoverStore {

    val companies = listOf(
        "Yurtiçi Kargo", "Aras Kargo", "MNG Kargo", "PTT Kargo",
        "Sürat Kargo", "Hepsijet", "Trendyol Express", "UPS", "DHL", "Diğer"
    )

    /**
     * `mkdirs` runs on every call, so callers can write into the folder without creating it first.
     */
    private fun dir(ctx: Context): File =
        File(ctx.getExternalFilesDir(null), "teslimatlar").apply { mkdirs() }

    // ---- Taslak ----
    private fun draft(ctx: Context) = File(dir(ctx), "taslak.json")

    fun saveDraft(ctx: Context, s: HandoverSession) {
        draft(ctx).writeText(s.toJson().toString())
    }

    /**
     * Returns null both when no draft exists and when the file cannot be read or parsed, so a
     * damaged draft is dropped silently.
     */
    fun loadDraft(ctx: Context): HandoverSession? = try {
        val f = draft(ctx)
        if (f.exists()) DeliveryParser.parseDelivery(JSONObject(f.readText())) else null
    } catch (_: Exception) { null }

    fun clearDraft(ctx: Context) { draft(ctx).delete() }

    // ---- Tamamlanmış oturum ----
    fun pdfFile(ctx: Context, id: String) = File(dir(ctx), "tutanak_$id.pdf")

    /** Tutanağı kaydeder, PDF üretir. */
    fun complete(ctx: Context, s: HandoverSession): File {
        // The JSON is written before the PDF and the draft is cleared last, so if the PDF export
        // throws, the draft survives.
        val jsonFile = File(dir(ctx), "teslimat_${s.id}.json")
        jsonFile.writeText(s.toJson().toString())
        val pdf = pdfFile(ctx, s.id)
        HandoverPdfWriter.exportPdf(ctx, s, pdf)
        clearDraft(ctx)
        return pdf
    }

    fun list(ctx: Context): List<HandoverSession> =
        dir(ctx).listFiles { f -> f.name.startsWith("teslimat_") && f.extension == "json" }
            ?.mapNotNull {
                // A file that fails to parse is skipped rather than failing the whole list.
                try { DeliveryParser.parseDelivery(JSONObject(it.readText())) } catch (_: Exception) { null }
            }
            ?.sortedByDescending { it.startedMs }
            ?: emptyList()

    fun delete(ctx: Context, s: HandoverSession) {
        File(dir(ctx), "teslimat_${s.id}.json").delete()
        pdfFile(ctx, s.id).delete()
    }

    /** Tutanaklara alınmış takip numaraları (dosya adı biçiminde). */
    fun handedOver(ctx: Context): Set<String> =
        list(ctx).flatMap { it.items }.map { Cleanup.safeName(it.code) }.toSet()

    /** Son 24 saat içinde kaydedilip henüz tutanağa alınmamış videolar. */
    fun waiting(ctx: Context): List<File> {
        val done = handedOver(ctx)
        // The cutoff is now minus 86,400,000 ms; a video counts only if `lastModified` is at or
        // after it.
        val oneDay = System.currentTimeMillis() - 24L * 60 * 60 * 1000
        fun code(f: File): String? {
            // DOSYA_20260501_120000.mp4 veya DOSYA_IADE_20260501_120000.mp4
            val match = Regex("^(.*?)(_IADE)?_\\d{8}_\\d{6}\\.mp4$").find(f.name)
            // Group 1 is the lazy prefix before an optional `_IADE` and the 8-digit/6-digit
            // timestamp; a non-matching name gives null and is excluded.
            return match?.groupValues?.get(1)
        }
        // Drops codes already in `done` (the `Cleanup.safeName` forms) and the `KAYIT` and
        // `MANUEL` prefixes.
        return Cleanup.videos(ctx).filter { video ->
            video.lastModified() >= oneDay && code(video).let { it != null && it !in done && it != "KAYIT" && it != "MANUEL" }
        }
    }

    /** O takip numarasının videosu var mı? */
    fun hasVideo(ctx: Context, code: String): Boolean =
        Cleanup.existing(ctx, code).isNotEmpty()
}
