// Stand-in for ML Kit (its barcode detector is native Android code that can't load here): only the
// members the app calls; the decoding is done by ZXing (com.google.zxing:core).
package com.google.mlkit.vision.barcode;

import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/** Makes barcode scanners. */
public final class BarcodeScanning {
    private static final ExecutorService DETECTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "barcode-detector");
        t.setDaemon(true);
        return t;
    });

    private BarcodeScanning() {
    }

    /**
     * The options are ignored here: every scanner looks for each format that ZXing's
     * MultiFormatReader knows, whereas ML Kit looks only for the formats the options ask for.
     */
    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new ZxingScanner();
    }

    private static final class ZxingScanner implements BarcodeScanner {
        private final AtomicBoolean closed = new AtomicBoolean();

        @Override
        public Task<List<Barcode>> process(InputImage image) {
            TaskCompletionSource<List<Barcode>> result = new TaskCompletionSource<>();
            if (closed.get()) {
                result.setException(new IllegalStateException("This detector is already closed!"));
            } else if (image.getWidth() < 32 || image.getHeight() < 32) {
                result.setException(new IllegalArgumentException("InputImage width and height should be at least 32!"));
            } else {
                DETECTOR.execute(() -> {
                    try {
                        result.setResult(scan(image));
                    } catch (RuntimeException e) {
                        result.setException(e);
                    }
                });
            }
            return result.getTask();
        }

        @Override
        public void close() {
            closed.set(true);
        }
    }

    static List<Barcode> scan(InputImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.getLuminance(), w, h, 0, 0, w, h, false);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.ALSO_INVERTED, Boolean.TRUE);
        Result[] found;
        try {
            found = new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (NotFoundException e) {
            return Collections.emptyList();
        }
        List<Barcode> out = new ArrayList<>();
        for (Result r : found) {
            out.add(new Barcode(r.getText(), box(r.getResultPoints(), w, h, image.getRotationDegrees())));
        }
        return out;
    }

    /** The box around the result points, in the upright picture (turned by the rotation). */
    private static Rect box(ResultPoint[] points, int w, int h, int rotation) {
        if (points == null || points.length == 0) return null;
        // The box spans only ZXing's result points, not the whole code as ML Kit's box does. A
        // one-dimensional barcode's two points lie on one row, so its box has zero height.
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ResultPoint p : points) {
            if (p == null) continue;
            float x, y;
            switch (rotation) {
                case 90: x = h - 1 - p.getY(); y = p.getX(); break;
                case 180: x = w - 1 - p.getX(); y = h - 1 - p.getY(); break;
                case 270: x = p.getY(); y = w - 1 - p.getX(); break;
                default: x = p.getX(); y = p.getY(); break;
            }
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
        }
        if (minX == Float.MAX_VALUE) return null;
        return new Rect(Math.round(minX), Math.round(minY), Math.round(maxX), Math.round(maxY));
    }
}
