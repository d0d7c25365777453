/*
 * Handles the barcode list that detection returns for one camera frame. It updates the analyzer's
 * frame count and average latency, keeps the barcodes whose box center falls inside
 * ScanRegion.NORMALIZED_RECT, and passes the non-null strings from each kept barcode's a.d() to
 * the analyzer's barcodeCallback. The frame's start time, image and proxy are captured at
 * construction so the result is measured against its own frame.
 */
package app.ui;

import android.graphics.Rect;
import android.graphics.RectF;
import android.media.Image;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public final class DetectionResultHandler implements p8.l_2 {
    public final long startTime;
    public final BarcodeImageAnalyzer analyzer;
    public final x.f1_2 imageProxy;
    public final Image image;

    public DetectionResultHandler(long startTime, BarcodeImageAnalyzer analyzer, x.f1_2 imageProxy, Image image) {
        this.startTime = startTime;
        this.analyzer = analyzer;
        this.imageProxy = imageProxy;
        this.image = image;
    }

    @Override
    public final Object b(Object detections) {
        long startTime = this.startTime;
        BarcodeImageAnalyzer analyzer = this.analyzer;
        x.f1_2 imageProxy = this.imageProxy;
        Image image = this.image;
        Iterable barcodes = (List) detections;
        // Latency uses elapsedRealtime, so startTime must come from the same clock.
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        analyzer.frameCount += 1L;
        // Exponential moving average of the detection latency
        analyzer.averageLatencyMs = analyzer.frameCount == 1L ? elapsed : analyzer.averageLatencyMs * 0.95 + elapsed * 0.05;
        // For a rotation of 90 or 270 the width and height swap, so a 640x480 image is treated as
        // 480 wide and 640 high when box centers are normalized.
        int rotation = imageProxy.S.d() % 180;
        float width = rotation == 0 ? image.getWidth() : image.getHeight();
        float height = rotation == 0 ? image.getHeight() : image.getWidth();
        BarcodeCallback callback = analyzer.barcodeCallback;
        q8.g_2.b(barcodes);
        // Keep only barcodes whose center lies inside the scan region
        ArrayList inRegion = new ArrayList<>();
        for (Object item : barcodes) {
            Rect box = ((u7.a_2) item).b;
            // Barcodes with no bounding box skip the region test and are kept.
            if (box != null) {
                RectF region = ScanRegion.NORMALIZED_RECT;
                if (!ScanRegion.NORMALIZED_RECT.contains(box.centerX() / width, box.centerY() / height)) {
                    continue;
                }
            }
            inRegion.add(item);
        }
        ArrayList values = new ArrayList<>();
        int size = inRegion.size();
        int index = 0;
        while (index < size) {
            Object item = inRegion.get(index);
            index++;
            String value = ((u7.a_2) item).a.d();
            // Barcodes whose value is null are dropped, so the callback can receive an empty list.
            if (value != null) {
                values.add(value);
            }
        }
        callback.b(values);
        return c8.i_2.a;
    }
}
