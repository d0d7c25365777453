package com.bradetor.kargokolay.mobil

import android.content.Context
import java.io.File

/**
 * Harici dosya dizinine metin günlüğü yazar.
 *
 * DOSYA YAŞAMI: büyüyünce TEK YEDEK tutulur (`<ad>.1`); önceki yedek silinir.
 *  · Dosya adedi SINIRLI kalır (≤ 2 dosya).
 */
object Logs {
    private const val MAX_BYTES = 2L * 1024 * 1024   // tek dosya eşiği (sonra yedeğe döner)

    /**
     * Kaydı VERİLEN günlüğe ekler (yoksa oluşturur, üst bilgiyle başlatır). [header] null ise
     * üst bilgi EKLENMEZ.
     */
    @Synchronized
    fun append(ctx: Context, name: String, line: String, header: String? = null) {
        try {
            // With no external files directory the line is silently dropped.
            val dir = ctx.getExternalFilesDir(null) ?: return
            val file = File(dir, name)
            // The size is checked before writing, so the live file can exceed MAX_BYTES by one
            // line. Rotation happens on the next call.
            if (file.exists() && file.length() > MAX_BYTES) {      // dolunca TEK YEDEĞE döner
                val backup = File(dir, "$name.1")
                backup.delete(); file.renameTo(backup)                // eski yedek silinir, güncel dosya yedek olur
            }
            // The header is written only when the file is created, which includes right after a
            // rotation.
            if (!file.exists() && header != null) file.writeText(header)
            file.appendText(line)
        } catch (_: Exception) {}
    }

    /** Günlüğün mevcut dosyaları — önce yedek (eski), sonra güncel. Yalnız var olanlar döner. */
    fun files(ctx: Context, name: String): List<File> {
        val dir = ctx.getExternalFilesDir(null) ?: return emptyList()
        return listOf(File(dir, "$name.1"), File(dir, name)).filter { it.exists() }
    }
}
