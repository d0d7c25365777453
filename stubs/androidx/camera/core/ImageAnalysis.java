// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.core;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;
import android.util.Size;

import androidx.camera.core.impl.CameraFrame;
import androidx.camera.core.resolutionselector.ResolutionSelector;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Executor;

/** Hands camera frames (YUV_420_888) to an analyzer on its executor, one at a time. */
public final class ImageAnalysis extends UseCase {
    /**
     * Hands each frame to the analyzer as a fixed-size luminance image with flat chroma. Unlike
     * CameraX, the backpressure setting is stored but ignored, and frames that arrive while one is
     * open are dropped, not kept back as the latest for delivery after close.
     */
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private final Size size;
    private final int backpressure;
    private Executor executor;
    private Analyzer analyzer;
    private FrameProxy open;

    ImageAnalysis(Builder b) {
        ResolutionSelector s = b.resolutionSelector;
        this.size = s != null && s.getResolutionStrategy() != null && s.getResolutionStrategy().getBoundSize() != null
                ? s.getResolutionStrategy().getBoundSize() : new Size(640, 480);
        this.backpressure = b.backpressure;
    }

    public synchronized void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    @Override
    public void onFrame(CameraFrame frame) {
        Executor ex;
        Analyzer an;
        FrameProxy proxy;
        synchronized (this) {
            // Until the analyzer closes the frame it holds, newer frames are dropped.
            if (analyzer == null || open != null) return;
            ex = executor;
            an = analyzer;
            proxy = open = new FrameProxy(this, size.getWidth(), size.getHeight(),
                    frame.luma(size.getWidth(), size.getHeight()), frame.getTimestampNanos());
        }
        ex.execute(() -> an.analyze(proxy));
    }

    synchronized void release(FrameProxy proxy) {
        if (open == proxy) open = null;
    }

    public static final class Builder {
        ResolutionSelector resolutionSelector;
        int backpressure = STRATEGY_KEEP_ONLY_LATEST;

        public Builder setResolutionSelector(ResolutionSelector selector) {
            this.resolutionSelector = selector;
            return this;
        }

        public Builder setBackpressureStrategy(int strategy) {
            this.backpressure = strategy;
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(this);
        }
    }

    /** An analysis frame: a YUV_420_888 image whose Y plane is the frame's luminance. */
    static final class FrameProxy implements ImageProxy, ImageInfo {
        private final ImageAnalysis owner;
        private final YuvImage image;
        private final long timestamp;
        private boolean closed;

        FrameProxy(ImageAnalysis owner, int w, int h, byte[] luma, long timestamp) {
            this.owner = owner;
            this.timestamp = timestamp;
            this.image = new YuvImage(w, h, luma, timestamp);
        }

        @Override
        public Image getImage() {
            return closed ? null : image;
        }

        @Override
        public ImageInfo getImageInfo() {
            return this;
        }

        @Override
        public int getWidth() {
            return image.getWidth();
        }

        @Override
        public int getHeight() {
            return image.getHeight();
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getRotationDegrees() {
            // Always 0 in this stub, unlike CameraX, which reports the rotation from the sensor to
            // the target.
            return 0;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public synchronized void close() {
            if (closed) return;
            closed = true;
            owner.release(this);
        }
    }

    static final class YuvImage extends Image {
        private final int w;
        private final int h;
        private final long ts;
        private final Plane[] planes;

        YuvImage(int w, int h, byte[] luma, long ts) {
            this.w = w;
            this.h = h;
            this.ts = ts;
            // Both chroma planes share one array filled with 0x80, so frames carry no colour,
            // unlike a real camera's YUV_420_888 image.
            byte[] chroma = new byte[(w / 2) * (h / 2)];
            Arrays.fill(chroma, (byte) 0x80);
            planes = new Plane[] { new ArrayPlane(luma, w), new ArrayPlane(chroma, w / 2), new ArrayPlane(chroma, w / 2) };
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return w;
        }

        @Override
        public int getHeight() {
            return h;
        }

        @Override
        public long getTimestamp() {
            return ts;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Rect getCropRect() {
            return new Rect(0, 0, w, h);
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        @Override
        public void close() {
        }
    }

    static final class ArrayPlane extends Image.Plane {
        private final byte[] data;
        private final int rowStride;

        ArrayPlane(byte[] data, int rowStride) {
            this.data = data;
            this.rowStride = rowStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return 1;
        }

        @Override
        public ByteBuffer getBuffer() {
            return ByteBuffer.wrap(data).asReadOnlyBuffer();
        }
    }
}
