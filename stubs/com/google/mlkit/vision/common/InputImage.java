// Stand-in for ML Kit (its barcode detector is native Android code that can't load here): only the
// members the app calls; the decoding is done by ZXing.
package com.google.mlkit.vision.common;

import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

/** A picture to scan: the luminance of a camera image, and how far it must be turned upright. */
public final class InputImage {
    private final byte[] luma;
    private final int width;
    private final int height;
    private final int rotationDegrees;

    private InputImage(byte[] luma, int width, int height, int rotationDegrees) {
        this.luma = luma;
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
    }

    /** Takes the Y plane of a YUV_420_888 image (JPEG images are not read by the stand-in). */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        if (rotationDegrees % 90 != 0) throw new IllegalArgumentException("Invalid rotation: " + rotationDegrees);
        if (image.getFormat() != ImageFormat.YUV_420_888) {
            throw new IllegalArgumentException("Only YUV_420_888 is supported now");
        }
        int w = image.getWidth();
        int h = image.getHeight();
        Image.Plane y = image.getPlanes()[0];
        ByteBuffer buf = y.getBuffer().duplicate();
        buf.rewind();
        byte[] out = new byte[w * h];
        int rowStride = y.getRowStride();
        int pixelStride = y.getPixelStride();
        byte[] row = new byte[rowStride];
        for (int r = 0; r < h; r++) {
            buf.position(r * rowStride);
            int n = Math.min(rowStride, buf.remaining());
            buf.get(row, 0, n);
            for (int c = 0; c < w; c++) out[r * w + c] = row[c * pixelStride];
        }
        return new InputImage(out, w, h, ((rotationDegrees % 360) + 360) % 360);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    /** The Y plane, width x height, one byte a pixel, as the sensor gave it (not turned). */
    public byte[] getLuminance() {
        return luma;
    }
}
