/*
 * Compresses videos on the device into H.264 files with no audio track, using a chosen preset's
 * bitrate and, when the source is larger, its short-side size. compress() builds and runs the
 * Transformer on the main looper while the calling thread waits on a latch, so it must be called
 * off the main thread. process() runs compress() once per file, either writing smaller results
 * over the originals or collecting copies for sharing. runWithDialog() puts process() on a worker
 * thread behind a progress dialog. schedule() and pending() keep the periodic background job and
 * its list of candidate files up to date.
 */
package com.bradetor.kargokolay.mobil

import android.app.Activity
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.media3.common.Effect
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.effect.Presentation
import androidx.media3.transformer.Composition
import androidx.media3.transformer.DefaultEncoderFactory
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.Effects
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.ProgressHolder
import androidx.media3.transformer.Transformer
import androidx.media3.transformer.VideoEncoderSettings
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import app.ui.UiFactory

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import kotlin.concurrent.thread

/**
 * On-device video compression using AndroidX Transformer.
 *
 *  - compress(): one file, reports progress.
 *  - schedule(): WorkManager runs the background job periodically while the
 *    phone is charging and the battery is not low.
 */
object Compressor {
    /**
     * Unique work name that schedule() uses both to enqueue the job and to cancel it.
     */
    private const val WORK = "oto_sikistir"

    /**
     * shortSide is the target length of the shorter video side in pixels, and bitrate is in bits
     * per second for the encoder.
     */
    data class Preset(val label: String, val shortSide: Int, val bitrate: Int, val desc: String)

    val presets = listOf(
        Preset(L("WhatsApp benzeri", "WhatsApp-like"), 720, 1_500_000, L("720p \u00b7 1,5 Mbps \u00b7 yakla\u015f\u0131k 11 MB/dk", "720p \u00b7 1.5 Mbps \u00b7 about 11 MB/min")),
        Preset(L("Dengeli", "Balanced"), 720, 3_000_000, L("720p \u00b7 3 Mbps \u00b7 yakla\u015f\u0131k 22 MB/dk", "720p \u00b7 3 Mbps \u00b7 about 22 MB/min")),
        Preset(L("Y\u00fcksek", "High"), 1080, 5_000_000, L("1080p \u00b7 5 Mbps \u00b7 yakla\u015f\u0131k 37 MB/dk", "1080p \u00b7 5 Mbps \u00b7 about 37 MB/min"))
    )

    /**
     * The stored index is clamped to the list, so 5 gives index 2 (High) and -1 gives index 0.
     */
    fun preset(ctx: Context): Preset =
        presets[Settings.compressPreset(ctx).coerceIn(0, presets.size - 1)]

    /** Source video dimensions, corrected for rotation metadata. */
    private fun dims(file: File): Pair<Int, Int>? = MediaMetadataRetriever().let { retriever -> try {
        // Any failure here, such as an unreadable file, makes dims() return null, and compress()
        // then skips scaling.
        retriever.setDataSource(file.path)
        val w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0
        val h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0
        val rot = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)?.toInt() ?: 0
        // A portrait clip stored as 1920x1080 with rotation 90 is reported as 1080x1920, which is
        // the size the viewer sees.
        val (dw, dh) = if (rot == 90 || rot == 270) h to w else w to h
        // A missing or zero width or height counts as unknown.
        if (dw > 0 && dh > 0) dw to dh else null
    } catch (e: Exception) { null } finally { retriever.release() } }  // released on the error path too

    /**
     * Compresses input -> output. Returns null on success, error text on
     * failure. Videos larger than the preset are downscaled with
     * Presentation.createForWidthAndHeight, keeping the aspect ratio.
     */
    fun compress(ctx: Context, input: File, output: File, preset: Preset, onProgress: (Int) -> Unit): String? {
        // The first countDown from onCompleted, onError or a failed start releases await(), and
        // any further calls have no effect.
        val done = CountDownLatch(1)
        // error is written on the main thread and read after await(), and the latch makes that
        // write visible to the waiting thread.
        var error: String? = null
        var transformer: Transformer? = null
        val handler = Handler(Looper.getMainLooper())

        val effects = mutableListOf<Effect>()
        val sourceSize = dims(input)
        if (sourceSize != null) {
            val (w0, h0) = sourceSize
            // Comparing the shorter side treats portrait and landscape clips the same way.
            val shortSide = minOf(w0, h0)
            // A video at or below the preset size gets no Presentation effect and is only
            // re-encoded at the preset bitrate.
            if (shortSide > preset.shortSide) {
                // Example: 1920x1080 with a 720 preset gives scale = 0.667, so 1280x720. A side that
                // scales to an odd size, such as 721.4, is truncated to 720.
                val scale = preset.shortSide.toFloat() / shortSide
                // Round both sides down to even numbers.
                val w = (((w0 * scale) / 2).toInt()) * 2
                // Portrait trace: 1080x1920 with a 720 preset gives a scale of 0.6667, which
                // yields w = 720 and h = 1280.
                val h = (((h0 * scale) / 2).toInt()) * 2
                effects.add(Presentation.createForWidthAndHeight(w, h, Presentation.LAYOUT_SCALE_TO_FIT))
            }
        }

        // Reads progress every 500 ms on the main thread and stops posting itself once the latch
        // reaches zero.
        val poller = object : Runnable {
            override fun run() {
                val holder = ProgressHolder()
                // transformer is null until start succeeds, so early polls report nothing.
                if (transformer?.getProgress(holder) == Transformer.PROGRESS_STATE_AVAILABLE) {
                    onProgress(holder.progress)
                }
                if (done.count > 0) handler.postDelayed(this, 500)
            }
        }

        // Transformer is built and started on the main thread.
        handler.post {
            try {
                val factory = DefaultEncoderFactory.Builder(ctx)
                    .setRequestedVideoEncoderSettings(
                        VideoEncoderSettings.Builder().setBitrate(preset.bitrate).build()
                    ).build()
                // Stored in the outer variable so the poller and the timeout cancel can reach it.
                transformer = Transformer.Builder(ctx)
                    .setVideoMimeType(MimeTypes.VIDEO_H264)
                    .setEncoderFactory(factory)
                    .addListener(object : Transformer.Listener {
                        override fun onCompleted(composition: Composition, exportResult: ExportResult) {
                            done.countDown()
                        }
                        override fun onError(composition: Composition, exportResult: ExportResult, exportException: ExportException) {
                            error = exportException.message ?: L("S\u0131k\u0131\u015ft\u0131rma hatas\u0131", "Compression error")
                            done.countDown()
                        }
                    }).build()
                // Audio is dropped, so the output holds only video.
                val item = EditedMediaItem.Builder(MediaItem.fromUri(Uri.fromFile(input)))
                    .setRemoveAudio(true)
                    .setEffects(Effects(emptyList<Any>(), effects))
                    .build()
                output.parentFile?.mkdirs()
                // Deleting a leftover file keeps process()'s exists and length checks from
                // treating an older output as this run's result.
                output.delete()
                transformer!!.start(item, output.absolutePath)
                // Polling starts only after start() has returned without throwing.
                handler.post(poller)
            } catch (e: Exception) {
                error = e.message ?: L("Ba\u015flat\u0131lamad\u0131", "Could not start")
                done.countDown()
            }
        }
        // 30-minute timeout.
        if (!done.await(30, TimeUnit.MINUTES)) {
            // The cancel is posted and not waited for, so a partial output may remain, and
            // process() deletes it because the error text is non-null.
            handler.post { transformer?.cancel() }
            return L("Zaman a\u015f\u0131m\u0131", "Timed out")
        }
        // null means success.
        return error
    }

    /**
     * Compresses files one at a time. replace=true swaps the file in the
     * videos folder. Returns the new files (sharing mode) and failure count.
     */
    fun process(ctx: Context, files: List<File>, replace: Boolean,
                progress: (cur: Int, total: Int, percent: Int) -> Unit): Pair<List<File>, Int> {
        // The preset is read once, so every file in the batch uses the same settings.
        val preset = preset(ctx)
        // Each mode has its own cache folder, which is wiped at the start of every run, so shared
        // outputs from an earlier batch are removed when a new batch of the same mode begins.
        val workDir = File(ctx.cacheDir, if (replace) "sikistir" else "paylasim")
        workDir.deleteRecursively()
        workDir.mkdirs()
        val outputs = ArrayList<File>()
        var failures = 0
        var saved = 0L
        files.forEachIndexed { i, src ->
            val out = File(workDir, src.name)
            // cur is 1-based, so the first of three files reports 1 / 3.
            val err = compress(ctx, src, out, preset) { p -> progress(i + 1, files.size, p) }
            // A missing or empty output counts as a failure even when no error text came back.
            if (err != null || !out.exists() || out.length() == 0L) {
                failures++
                out.delete()
            } else if (replace) {
                // Sadece daha küçük olanı kullan. Daha büyükse orijinal
                // korunur; yine de işaretlenir, tekrar denenmesin.
                val old = src.length()
                // Trace: a 100 MB original with a 40 MB result adds 60 MB to saved, while a 120 MB
                // result leaves the original untouched.
                if (out.length() < old) {
                    val mtime = src.lastModified() // keep the original timestamp
                    saved += old - out.length()
                    out.copyTo(src, overwrite = true)
                    src.setLastModified(mtime)
                }
                // The file is marked even when it was kept, so pending() leaves it out from now
                // on.
                Settings.markCompressed(ctx, src.name)
                out.delete()
            } else {
                outputs.add(out)
            }
        }
        // Logs only when bytes were saved while replacing, and the MB figure is rounded down, so
        // 3,000,000 bytes logs as 2.
        if (replace && saved > 0) {
            val ts = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(Date())
            Logs.append(ctx, "olaylar.log",
                "$ts\tSIKISTIR\t${files.size} dosya, ${saved / (1024 * 1024)} MB kazan\u0131ld\u0131\n")
        }
        // In replace mode outputs is always empty, and only the failure count matters.
        return outputs to failures
    }

    /** Runs process() behind a progress dialog. onDone gets (files, failures). */
    fun runWithDialog(act: Activity, title: String, files: List<File>,
                      replace: Boolean, onDone: (List<File>, Int) -> Unit) {
        val pad = UiFactory.dp(act, 20)
        val bar = ProgressBar(act, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
        val label = TextView(act).apply {
            text = L("Haz\u0131rlan\u0131yor...", "Preparing...")
            setPadding(0, 0, 0, UiFactory.dp(act, 8))
        }
        val box = LinearLayout(act).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            addView(label)
            addView(bar)
        }
        // Because the dialog cannot be cancelled, the only way it closes is the dismiss() after
        // process() finishes.
        val dlg = AlertDialog.Builder(act)
            .setTitle(title)
            .setView(box)
            .setCancelable(false)
            .create()
        dlg.show()

        // The worker thread is needed because compress() blocks while its Transformer work is
        // posted to the main looper.
        thread {
            // A throw (such as a full disk while copying over the original) counts every file as
            // failed, so the dialog still closes and onDone still runs.
            val (outputs, failures) = try { process(act, files, replace) { cur, total, p ->
                act.runOnUiThread {
                    label.text = L("Video $cur / $total", "Video $cur / $total")
                    bar.progress = p
                }
            } } catch (e: Exception) { emptyList<File>() to files.size }
            act.runOnUiThread {
                dlg.dismiss()
                onDone(outputs, failures)
            }
        }
    }

    /** Keeps the background job in sync with the autoCompress toggle. */
    fun schedule(ctx: Context) {
        val workManager = WorkManager.getInstance(ctx)
        // When the toggle is off, the job is cancelled and no new request is built.
        if (!Settings.autoCompress(ctx)) {
            workManager.cancelUniqueWork(WORK)
            return
        }
        val req = PeriodicWorkRequestBuilder<AutoCompressWorker>(30, TimeUnit.MINUTES)
            .setConstraints(
                Constraints.Builder()
                    .setRequiresCharging(true)
                    .setRequiresBatteryNotLow(true)
                    .build()
            ).build()
        // UPDATE changes an existing job with this name in place and does not add a second one.
        workManager.enqueueUniquePeriodicWork(WORK, ExistingPeriodicWorkPolicy.UPDATE, req)
    }

    /** Videos waiting to be compressed. */
    fun pending(ctx: Context): List<File> {
        // Leaves out files already marked, the active recording, and any file modified within the
        // last 120 seconds, so one written 90 seconds ago waits for a later run.
        val done = Settings.compressed(ctx)
        val active = Settings.activeRecording(ctx)
        val now = System.currentTimeMillis()
        return Cleanup.videos(ctx).filter {
            it.name !in done && it.name != active && now - it.lastModified() > 120_000
        }
    }
}
