/*
 * Runs ML Kit barcode detection on CameraX analysis frames, dropping any frame that arrives sooner
 * than minIntervalMs() after the last accepted one. An accepted frame is scanned asynchronously.
 * On success the timing statistics are updated, and the raw values of codes whose box centre lies
 * inside ScanZone.rect are passed to onResult. The ImageProxy is closed when a frame is skipped,
 * has no image, or when the scan task completes, which lets the camera deliver the next frame;
 * close releases the scanner.
 */
package com.bradetor.kargokolay.mobil

import android.os.SystemClock
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

// Kamera karelerinden ML Kit ile barkod okur; en az minIntervalMs aralıkla kare işler
// ve yalnızca tarama bölgesindeki okumaları bildirir.
class BarcodeAnalyzer(
    private val minIntervalMs: () -> Long,
    private val onResult: (List<String>) -> Unit
) : ImageAnalysis.Analyzer {
    private val scanner = BarcodeScanning.getClient(
        BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
            .build()
    )
    /**
     * Holds the elapsedRealtime of the last accepted frame. It starts at 0, so the first frame
     * passes whenever uptime exceeds the interval.
     */
    private var last = 0L

    // Tanılama: işlenen kare sayısı ve tarama süresinin üstel hareketli ortalaması (ms).
    @Volatile var framesProcessed: Long = 0L
    /**
     * The first sample is taken as is; after that each sample weighs 5%, so an average of 40 and a
     * new scan of 60 give 41.
     */
    @Volatile var avgMs: Double = 0.0

    @androidx.annotation.experimental.UseExperimental(markerClass = androidx.camera.core.ExperimentalGetImage::class)
    override fun analyze(proxy: ImageProxy) {
        val now = SystemClock.elapsedRealtime()
        // The interval is read again on every frame, so a changed setting applies at once.
        if (now - last < minIntervalMs()) { proxy.close(); return }
        // Set before scanning, so the gap is measured from when a frame is accepted, not from when
        // its scan ends.
        last = now
        val media = proxy.image ?: run { proxy.close(); return }
        val image = InputImage.fromMediaImage(media, proxy.imageInfo.rotationDegrees)
        val scanStart = SystemClock.elapsedRealtime()
        scanner.process(image)
            .addOnSuccessListener { list ->
                val elapsed = (SystemClock.elapsedRealtime() - scanStart).toDouble()
                framesProcessed++
                avgMs = if (framesProcessed == 1L) elapsed else (0.95 * avgMs + 0.05 * elapsed)
                // Çerçeve merkezi, döndürülmüş görüntü boyutlarına göre normalize edilip
                // ScanZone.rect ile karşılaştırılır; çerçevesi olmayan okumalar her zaman geçer.
                val rotation = proxy.imageInfo.rotationDegrees
                // At 90 or 270 degrees the sides swap. A 640x480 frame at 90 gives w=480 and
                // h=640, so the box centre is divided by the upright dimensions.
                val w = (if (rotation % 180 == 0) media.width else media.height).toFloat()
                val h = (if (rotation % 180 == 0) media.height else media.width).toFloat()
                onResult(
                    list
                        .filter {
                            val b = it.boundingBox ?: return@filter true
                            ScanZone.rect.contains(b.centerX() / w, b.centerY() / h)
                        }
                        .mapNotNull { it.rawValue }
                )
            }
            .addOnCompleteListener { proxy.close() }
    }

    /**
     * Releases the ML Kit scanner; call it when analysis stops.
     */
    fun close() = scanner.close()
}
