/*
 * Manages the app's mp4 recordings in the external Movies folder: it lists them oldest first,
 * builds file-safe names, finds the recordings for a code, and prunes old files. run first deletes
 * recordings older than the configured number of days, optionally only uploaded ones. If free
 * space is then below LOW_SPACE, it deletes uploaded recordings, oldest first, until twice that
 * much is free, and raises an alert if space is still short. Each deletion also removes the .txt
 * file with the same base name.
 */
package com.bradetor.kargokolay.mobil

import android.content.Context
import android.os.Environment
import java.io.File

object Cleanup {
    /**
     * Equals 1,073,741,824 bytes; run stops pruning for space once usable space reaches twice this
     * value.
     */
    const val LOW_SPACE = 1L shl 30   // 1 GB altına düşünce kritik bildirim

    fun videos(ctx: Context): List<File> {
        // A null directory, when external storage is unavailable, yields an empty list.
        val dir = ctx.getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: return emptyList()
        return (dir.listFiles { f -> f.extension == "mp4" } ?: emptyArray())
            .sortedBy { it.lastModified() }   // en eski önce
    }

    // Dosya adına uygun olmayan karakterleri "_" yapar, en fazla 60 karakter.
    fun safeName(code: String): String = code.replace(Regex("[^A-Za-z0-9._-]"), "_").take(60)

    // Bu koda ait mevcut kayıtlar (iade kayıtları dahil).
    fun existing(ctx: Context, code: String): List<File> {
        // The code goes through safeName and is escaped, since dots survive safeName.
        // "AB_12345678_123456.mp4" and "AB_IADE_12345678_123456.mp4" match, while "ABC_..." does
        // not.
        val prefix = Regex("^" + Regex.escape(safeName(code)) + "(_IADE)?_\\d{8}_\\d{6}\\.mp4$")
        return videos(ctx).filter { prefix.matches(it.name) }
    }

    // Otomatik temizleme + alan kontrolü. Dönüş: silinen dosya sayısı.
    fun run(ctx: Context, activeFile: File?): Int {
        var removed = 0
        val days = Settings.autoDeleteDays(ctx)
        if (days > 0) {
            // The 24L makes the product Long; 7 days gives 604,800,000 ms.
            val cutoff = System.currentTimeMillis() - days * 24L * 3600 * 1000
            for (f in videos(ctx)) {
                // Never touches the recording in progress, nor files modified after the cutoff.
                if (f == activeFile || f.lastModified() > cutoff) continue
                if (Settings.deleteOnlyUploaded(ctx) && !CloudSettings.isUploaded(ctx, f.name)) continue
                if (remove(f)) removed++
            }
        }

        // Alan azaldıysa buluta yüklenmiş eski kayıtları sil; yine azsa uyar.
        val dir = ctx.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
        if (dir != null && dir.usableSpace < LOW_SPACE) {
            for (f in videos(ctx)) {
                // Because videos() is oldest first, the oldest uploaded files go first; pruning
                // stops at 2 GB free, not at the 1 GB trigger.
                if (dir.usableSpace >= 2 * LOW_SPACE) break
                if (f == activeFile) continue
                if (CloudSettings.isUploaded(ctx, f.name) && remove(f)) removed++
            }
            // Free space is shown in MB by dividing by 2^20.
            if (dir.usableSpace < LOW_SPACE)
                Notifier.alert(ctx, 3, L("Depolama dolmak üzere", "Storage almost full"),
                    L("Boş alan ${dir.usableSpace / (1 shl 20)} MB. Eski kayıtları buluta yükleyin veya silin; " +
                        "yer kalmazsa kayıt başlamaz.",
                      "Free space ${dir.usableSpace / (1 shl 20)} MB. Upload old recordings to the cloud or " +
                        "delete them; recording won't start when space runs out."),
                    6 * 3600_000L)
        }
        // The count covers deletions from both the age pass and the space pass.
        return removed
    }

    /**
     * Only the mp4 deletion decides the result; the result of deleting the companion .txt is
     * ignored.
     */
    private fun remove(f: File): Boolean {
        val ok = f.delete()
        File(f.parentFile, f.nameWithoutExtension + ".txt").delete()
        return ok
    }
}
