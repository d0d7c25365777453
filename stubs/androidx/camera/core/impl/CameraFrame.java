// Stand-in for CameraX (not served; a camera is a device): the stand-in's own frame, not a CameraX class.
package androidx.camera.core.impl;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * One frame of the stand-in camera: what the lens sees (a picture a run or a test hands the
 * camera, or nothing: a blank grey frame) and when. Each stream takes it at its own size.
 */
public final class CameraFrame {
    private final Scene scene;
    private final long timestampNanos;

    public CameraFrame(Scene scene, long timestampNanos) {
        this.scene = scene;
        this.timestampNanos = timestampNanos;
    }

    /** The picture in front of the lens, or null for a blank frame. */
    public Bitmap getScene() {
        return scene.bitmap;
    }

    public long getTimestampNanos() {
        return timestampNanos;
    }

    /** The frame's luminance (the Y plane) at width x height, one byte a pixel. */
    public byte[] luma(int width, int height) {
        return scene.luma(width, height);
    }

    /** A picture in front of the lens; its luminance is worked out once for each size asked. */
    public static final class Scene {
        final Bitmap bitmap;
        private final int[] argb;
        private final int w;
        private final int h;
        private final Map<Long, byte[]> lumas = new HashMap<>();

        public Scene(Bitmap bitmap) {
            this.bitmap = bitmap;
            if (bitmap != null) {
                w = bitmap.getWidth();
                h = bitmap.getHeight();
                argb = new int[w * h];
                bitmap.getPixels(argb, 0, w, 0, 0, w, h);
            } else {
                w = 0;
                h = 0;
                argb = null;
            }
        }

        synchronized byte[] luma(int width, int height) {
            long key = ((long) width << 32) | height;
            byte[] y = lumas.get(key);
            if (y != null) return y;
            y = new byte[width * height];
            if (argb == null) {
                java.util.Arrays.fill(y, (byte) 0x80);
            } else {
                // The picture fills the frame (nearest pixel); luminance by the BT.601 weights.
                for (int row = 0; row < height; row++) {
                    int sy = (int) ((long) row * h / height);
                    for (int col = 0; col < width; col++) {
                        int c = argb[sy * w + (int) ((long) col * w / width)];
                        int lum = (((c >> 16) & 0xFF) * 299 + ((c >> 8) & 0xFF) * 587 + (c & 0xFF) * 114) / 1000;
                        y[row * width + col] = (byte) lum;
                    }
                }
            }
            lumas.put(key, y);
            return y;
        }
    }
}
