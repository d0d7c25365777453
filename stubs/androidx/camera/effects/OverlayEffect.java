// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.Size;

import androidx.arch.core.util.Function;
import androidx.camera.core.CameraEffect;
import androidx.camera.core.impl.CameraFrame;
import androidx.core.util.Consumer;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Draws over the targeted streams: for each frame the draw listener gets a canvas on the handler's
 * thread. At most queueDepth frames wait for it; a listener that throws reaches the error listener.
 */
public class OverlayEffect extends CameraEffect implements AutoCloseable {
    private final int queueDepth;
    private final Handler handler;
    private final Consumer<Throwable> errorListener;
    private final AtomicInteger waiting = new AtomicInteger();
    private volatile Function<Frame, Boolean> drawListener;
    private volatile boolean closed;
    private Bitmap overlay;

    public OverlayEffect(int targets, int queueDepth, Handler handler, Consumer<Throwable> errorListener) {
        super(targets);
        this.queueDepth = Math.max(1, queueDepth);
        this.handler = handler;
        this.errorListener = errorListener;
    }

    public void setOnDrawListener(Function<Frame, Boolean> listener) {
        this.drawListener = listener;
    }

    @Override
    public void close() {
        closed = true;
        drawListener = null;
    }

    /** The overlay as last drawn (stand-in: what a frame of the targeted streams carries). */
    public synchronized Bitmap getOverlay() {
        return overlay;
    }

    @Override
    public void onFrame(CameraFrame frame) {
        if (closed || drawListener == null || waiting.get() >= queueDepth) return;
        waiting.incrementAndGet();
        handler.post(() -> {
            waiting.decrementAndGet();
            Function<Frame, Boolean> listener = drawListener;
            if (closed || listener == null) return;
            Canvas canvas;
            synchronized (this) {
                if (overlay == null) overlay = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(overlay);
            }
            try {
                listener.apply(new Frame(canvas, new Size(1280, 960), frame.getTimestampNanos()));
            } catch (Throwable t) {
                if (errorListener != null) errorListener.accept(t);
            }
        });
    }
}
