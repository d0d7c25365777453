package com.bradetor.kargokolay.mobil

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import app.report.CountParser
import app.report.JsonStore
import app.ui.StockSession
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Stok sayımlarının yerel depolaması + CSV/XLSX dışa aktarım.
 *
 * Dosya düzeni (uygulamaya özel harici dosya dizini):
 *  - sayimlar/taslak.json            → devam ettirilmekte olan sayım
 *  - sayimlar/sayim_<id>.json        → tamamlanmış sayımlar (geçmiş)
 *  - önbellekte stok_<ad>.csv/.xlsx  → dışa aktarım dosyaları
 */
object StockStore {

    /**
     * mkdirs runs on every access, so later writes never fail because the folder is missing. An
     * existing folder is left as is.
     */
    private fun dir(ctx: Context): File {
        val d = File(ctx.getExternalFilesDir(null), "sayimlar")
        d.mkdirs()
        return d
    }

    private fun draft(ctx: Context) = File(dir(ctx), "taslak.json")

    // ---- Taslak ------------------------------------------------------

    /** Sıfırdan, boş yeni bir sayım başlatır (henüz kaydedilmez). */
    fun newSession(adetli: Boolean): StockSession {
        val now = System.currentTimeMillis()
        val name = L("Sayım ", "Count ") +
                SimpleDateFormat("dd.MM.yyyy HH:mm", I18n.locale).format(Date(now))
        // Locale.US keeps the digits ASCII, so the file name sayim_<id>.json does not depend on
        // the UI language. The yyyyMMdd_HHmmss pattern gives a 15-character id that sorts by time.
        val id = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date(now))
        return StockSession(id, name, now, adetli, 0L, 0)
    }

    /** Devam eden sayımı taslak olarak yazar. */
    fun saveDraft(ctx: Context, s: StockSession) {
        draft(ctx).writeText(s.toJson().toString())
    }

    /**
     * A missing, unreadable or malformed draft yields null, so the caller starts fresh instead of
     * crashing.
     */
    fun loadDraft(ctx: Context): StockSession? = try {
        val f = draft(ctx)
        if (f.exists()) CountParser.parseCount(JSONObject(f.readText())) else null
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun clearDraft(ctx: Context) {
        // JsonStore keeps .bak/.tmp copies and reads fall back to the .bak: they go too.
        val f = draft(ctx)
        for (x in listOf(f, File(f.path + ".bak"), File(f.path + ".tmp"))) x.delete()
    }

    // ---- Tamamlama / geçmiş ------------------------------------------

    /** Bitir: geçmişe yazar, taslağı temizler. */
    @JvmStatic
    fun complete(ctx: Context, s: StockSession) {
        // endedMs is set before serializing, so the history file carries the finish time.
        s.endedMs = System.currentTimeMillis()
        val f = File(dir(ctx), "sayim_${s.id}.json")
        JsonStore.write(f, s.toJson().toString())
        // The draft is removed only after the history file is written. If the write throws, the
        // draft survives.
        clearDraft(ctx)
    }

    /** Tamamlanmış sayımlar, en yeni üstte. */
    fun list(ctx: Context): List<StockSession> = dir(ctx)
        .listFiles { f -> f.name.startsWith("sayim_") && f.extension == "json" }
        .orEmpty()
        .mapNotNull { f ->
            try { CountParser.parseCount(JSONObject(f.readText())) } catch (_: Exception) { null }
        }
        .sortedByDescending { it.startedMs }

    fun delete(ctx: Context, s: StockSession) {
        // A missing file is ignored, because delete just returns false.
        File(dir(ctx), "sayim_${s.id}.json").delete()
    }

    // ---- Dışa aktarım -------------------------------------------------

    private fun safeFile(s: StockSession): String =
        s.name.replace(Regex("[^A-Za-z0-9ÇĞİÖŞÜçğıöşü._-]+"), "_").take(40)

    /**
     * CSV dışa aktarım: barkod, adet (barkoda göre toplu).
     * UTF-8 BOM ile yazılır.
     */
    @JvmStatic
    fun exportCsv(ctx: Context, s: StockSession): File {
        val out = File(ctx.cacheDir, "stok_${safeFile(s)}.csv")
        val sb = StringBuilder("\uFEFFBarkod;Adet\n")
        for ((code, sum) in s.countByCode()) {
            // toInt drops any fractional part, so a sum of 3.0 is written as 3.
            sb.append(code).append(';').append(sum.toInt()).append('\n')
        }
        sb.append(L("TOPLAM;", "TOTAL;")).append(s.totalQuantity()).append('\n')
        out.writeText(sb.toString(), Charsets.UTF_8)
        return out
    }

    /**
     * Excel (.xlsx) dışa aktarım: Sayım (barkod toplamları), Okutma günlüğü
     * ve Bilgi sayfaları.
     */
    @JvmStatic
    fun exportXlsx(ctx: Context, s: StockSession): File {
        val out = File(ctx.cacheDir, "stok_${safeFile(s)}.xlsx")
        val fmt = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", I18n.locale)

        val totalsRows = mutableListOf<List<Any?>>(
            listOf(L("Barkod", "Barcode"), L("Adet", "Quantity")),
        ).apply { s.countByCode().forEach { (code, sum) -> add(listOf(code, sum.toInt())) } }
            .apply { add(listOf("TOPLAM", s.totalQuantity())) }

        val logRows = mutableListOf<List<Any?>>(
            listOf("No", L("Barkod", "Barcode"), L("Adet", "Quantity"), L("Saat", "Time")),
        ).apply {
            // Rows are numbered from 1 in the order the scans were recorded.
            s.lines.forEachIndexed { i, l ->
                add(listOf(i + 1, l.code, l.qty, fmt.format(Date(l.timeMs))))
            }
        }

        // An endedMs of 0 or less means the count is unfinished, and its end time shows as "-".
        val infoRows = listOf<List<Any?>>(
            listOf(L("Sayım adı", "Count name"), s.name),
            listOf(L("Başlangıç", "Start"), fmt.format(Date(s.startedMs))),
            listOf(L("Bitiş", "End"), if (s.endedMs > 0) fmt.format(Date(s.endedMs)) else "-"),
            listOf(L("Tür", "Type"),
                if (s.detailed) L("Adetli sayım", "Quantity count") else L("Tekli sayım", "Single count")),
            listOf(L("Kalem (farklı barkod)", "Items (distinct barcodes)"), s.uniqueCodeCount()),
            listOf(L("Toplam adet", "Total quantity"), s.totalQuantity()),
        )

        Xlsx.write(
            out, listOf(
                L("Sayım", "Count") to totalsRows,
                L("Okutma günlüğü", "Scan log") to logRows,
                L("Bilgi", "Info") to infoRows,
            )
        )
        return out
    }

    /** Dosyayı sistem paylaşım seçicisiyle açar. */
    @JvmStatic
    fun share(ctx: Context, file: File, mime: String, title: String) {
        // The authority is the package name plus ".files" and must match a declared FileProvider.
        // getUriForFile throws IllegalArgumentException for files outside that provider's
        // configured paths.
        val uri: Uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.files", file)
        val send = Intent(Intent.ACTION_SEND).apply {
            type = mime
            putExtra(Intent.EXTRA_STREAM, uri)
            // This gives the chosen app temporary read access to the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        ctx.startActivity(Intent.createChooser(send, title))
    }
}
