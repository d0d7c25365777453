/*
 * Throttles camera frames and runs the remaining ones through a barcode scanner that is built once
 * in the constructor. j() drops any frame that arrives sooner than config's interval after the
 * last accepted one. An accepted frame becomes an input image: JPEG data is decoded and rotated,
 * and YUV planes are wrapped directly. An input-construction metric is logged at most every 30
 * seconds, then the scanner runs. The result task is chained so that DetectionResultHandler
 * receives the outcome and a second dispatcher receives the frame proxy, so on that path j()
 * itself never closes the frame.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.Image;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import app.report.bh;
import app.report.eh;

import s6.e7_2;
import s6.f7_2;
import s6.ja;
import s6.k7_2;
import s6.ma;
import s6.oa;
import s6.z6_2;

/**
 * CameraX analyzer: skips frames that arrive inside the configured interval and
 * runs ML Kit barcode scanning on the rest.
 */
public final class BarcodeImageAnalyzer implements x.z_2 {

    public final RecordingServiceTask config;
    public final CameraStateCallback callback;
    public final w7.c_2 scanner;
    public long lastAnalysisTime;
    public volatile long lastSeenTime;
    public volatile double lastScore;

    /**
     * Scan options, the factory and the executor all come from the same component. The module name
     * depends on w7.a_2.c(): "barcode-scanning" when it returns true, the Play services name
     * otherwise.
     */
    public BarcodeImageAnalyzer(RecordingServiceTask config, CameraStateCallback callback) {
        this.config = config;
        this.callback = callback;
        s7.b_2 scanOptions = new s7.b_2(0);
        w7.b_2 scannerComponent = (w7.b_2) q7.f_2.c().a(w7.b_2.class);
        w7.f_2 scannerFactory = (w7.f_2) scannerComponent.a.l(scanOptions);
        Executor executor = (Executor) scannerComponent.b.a.get();
        boolean bundled = w7.a_2.c();
        String str = bundled ? "barcode-scanning" : "play-services-mlkit-barcode-scanning";
        bh moduleOptions = eh.a(str);
        this.scanner = new w7.c_2(scanOptions, scannerFactory, executor, moduleOptions);
    }

    @Override
    public final void j(x.f1_2 imageProxy) {
        // lastAnalysisTime starts at 0 and elapsedRealtime counts from boot, so the first frame
        // passes. The field only advances when a frame passes, so with a 500 ms interval, frames
        // at 0, 300 and 600 ms are analysed at 0 and 600 only. A skipped frame is closed here
        // because nothing else receives it.
        long now = SystemClock.elapsedRealtime();
        if (now - lastAnalysisTime < ((Number) config.getIntervalMs()).longValue()) {
            imageProxy.close();
            return;
        }
        lastAnalysisTime = now;
        Image mediaImage = imageProxy.P.q();
        // A frame without an underlying media image cannot be scanned and is closed at once.
        if (mediaImage == null) {
            imageProxy.close();
            return;
        }
        int rotationDegrees = imageProxy.S.d();
        long inputStartMs = SystemClock.elapsedRealtime();
        x7.a_2.b(rotationDegrees);
        // Only formats 256 (JPEG) and 35 (YUV_420_888) pass, matching the two branches below.
        c6.t_2.a(
                "Only JPEG and YUV_420_888 are supported now",
                mediaImage.getFormat() == 256 || mediaImage.getFormat() == 35);
        x7.a_2 image;
        int dataSize;
        Image.Plane[] allPlanes = mediaImage.getPlanes();
        if (mediaImage.getFormat() == 256) {
            // For JPEG the logged data size is the compressed byte count of its single plane.
            dataSize = mediaImage.getPlanes()[0].getBuffer().limit();
            c6.t_2.a(
                    "Only JPEG is supported now", mediaImage.getFormat() == 256);
            Image.Plane[] planes = mediaImage.getPlanes();
            if (planes == null || planes.length != 1) {
                throw new IllegalArgumentException(
                        "Unexpected image format, JPEG should have exactly 1 image plane");
            }
            ByteBuffer buffer = planes[0].getBuffer();
            // Rewinding makes the copy start at position 0 even if the buffer was read before.
            buffer.rewind();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            Bitmap decodeByteArray =
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // With no rotation the decoded bitmap is still copied through createBitmap. Otherwise
            // it is rotated with filtering, so a 90 degree turn of a 640x480 JPEG yields a 480x640
            // bitmap.
            if (rotationDegrees == 0) {
                image = new x7.a_2(
                        Bitmap.createBitmap(
                                decodeByteArray,
                                0,
                                0,
                                decodeByteArray.getWidth(),
                                decodeByteArray.getHeight()));
            } else {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationDegrees);
                Bitmap createBitmap =
                        Bitmap.createBitmap(
                                decodeByteArray,
                                0,
                                0,
                                decodeByteArray.getWidth(),
                                decodeByteArray.getHeight(),
                                matrix,
                                true);
                image = new x7.a_2(createBitmap);
            }
        } else {
            // Planes are rewound so the wrapped image is read from the start of each buffer.
            for (Image.Plane plane : allPlanes) {
                if (plane.getBuffer() != null) {
                    plane.getBuffer().rewind();
                }
            }
            x7.a_2 yuvImage = new x7.a_2(
                    mediaImage,
                    mediaImage.getWidth(),
                    mediaImage.getHeight(),
                    rotationDegrees);
            // The YUV size is estimated from the luma plane. A 640x480 frame whose first plane
            // holds 307200 bytes is logged as 460800, adding half again for chroma.
            dataSize = (mediaImage.getPlanes()[0].getBuffer().limit() * 3) / 2;
            image = yuvImage;
        }
        int format = mediaImage.getFormat();
        int height = mediaImage.getHeight();
        int width = mediaImage.getWidth();
        Class<oa> registryClass = oa.class;
        ma containerRest;
        // oa.a is created lazily under the class lock, so concurrent first frames cannot build it
        // twice. The inner lock on the same class is reentrant and never waits.
        synchronized (registryClass) {
            // Required-property check of the logger options; both flags are always set here
            byte setFlags = (byte) ((byte) 1 | 2);
            if (setFlags != 3) {
                StringBuilder builder = new StringBuilder();
                if ((setFlags & 1) == 0) {
                    builder.append(" enableFirelog");
                }
                if ((setFlags & 2) == 0) {
                    builder.append(" firelogEventType");
                }
                String message = "Missing required properties:".concat(builder.toString());
                throw new IllegalStateException(message);
            }
            ja loggerOptions = new ja();
            synchronized (registryClass) {
                if (oa.a == null) {
                    oa.a = new q6.r_2(2);
                }
                containerRest = (ma) oa.a.l(loggerOptions);
            }
        }
        long elapsedRealtime =
                SystemClock.elapsedRealtime() - inputStartMs;
        k7_2 metricsKey = k7_2.INPUT_IMAGE_CONSTRUCTION;
        w6.j_2 containerResetAndPost = containerRest.e;
        long elapsedRealtime2 = SystemClock.elapsedRealtime();
        HashMap hashMap = containerRest.i;
        // Input image construction is logged at most once every 30 seconds
        if (hashMap.get(metricsKey) == null
                || elapsedRealtime2 - (Long) hashMap.get(metricsKey)
                > TimeUnit.SECONDS.toMillis(30L)) {
            hashMap.put(metricsKey, Long.valueOf(elapsedRealtime2));
            // -1 maps to BITMAP and the listed YUV codes map to their names. Anything else,
            // including JPEG's 256, is logged as UNKNOWN_FORMAT.
            z6_2 inputFormat =
                    format != -1
                            ? (format == 17
                            ? z6_2.NV21
                            : (format == 35
                            ? z6_2.YUV_420_888
                            : (format == 842094169
                            ? z6_2.YV12
                            : (format == 16
                            ? z6_2.NV16
                            : z6_2.UNKNOWN_FORMAT))))
                            : z6_2.BITMAP;
            k5.k_2 eventBuilder = new k5.k_2();
            eventBuilder.Q = inputFormat;
            eventBuilder.P = e7_2.ANDROID_MEDIA_IMAGE;
            // Masking clears the sign bit, so logged numbers are never negative; -1 would become
            // 2147483647.
            eventBuilder.R = dataSize & Integer.MAX_VALUE;
            eventBuilder.T = height & Integer.MAX_VALUE;
            eventBuilder.S = width & Integer.MAX_VALUE;
            eventBuilder.O = elapsedRealtime & Long.MAX_VALUE;
            eventBuilder.U = rotationDegrees & Integer.MAX_VALUE;
            f7_2 metricsPayload = new f7_2(eventBuilder);
            d5.m_2 eventWrapper =
                    new d5.m_2(21);
            eventWrapper.R = metricsPayload;
            d5.e_2 notificationStyle =
                    new d5.e_2(eventWrapper);
            // The event's value comes from containerResetAndPost when f() returns true, otherwise
            // from c6.f_2.c.a applied to containerRest.g.
            String value =
                    containerResetAndPost.f()
                            ? (String) containerResetAndPost.d()
                            : c6.f_2.c.a(
                            containerRest.g);
            q7.k_2.INSTANCE.execute(
                    new e5.o_2(
                            containerRest,
                            notificationStyle,
                            value));
        }
        long detectStartMs = SystemClock.elapsedRealtime();
        w7.c_2 scanner = this.scanner;
        w6.j_2 taskProcessInternal;
        synchronized (scanner) {
            // There are three outcomes. A set scanner.O gives a task that has already failed with
            // code 14. When image.c and image.d are both at least 32, scanner.P.a starts
            // detection. Otherwise a task that has already failed with code 3 is used, so
            // undersized input never reaches the scanner.
            if (scanner.O.get()) {
                taskProcessInternal =
                        new w6.j_2();
                taskProcessInternal.g(
                        new m7.a_2(14, "This detector is already closed!"));
            } else if (image.c >= 32 && image.d >= 32) {
                taskProcessInternal =
                        scanner.P.a(
                                scanner.R,
                                new y7.e_2(scanner, image),
                                (s2.l0_2) scanner.Q.O);
            } else {
                taskProcessInternal =
                        new w6.j_2();
                taskProcessInternal.g(
                        new m7.a_2(3, "InputImage width and height should be at least 32!"));
            }
        }
        // task2 is completed by resultContinuation on executor2 once taskProcessInternal finishes.
        // l() follows each listener registration.
        s2.l0_2 resultContinuation = new s2.l0_2();
        resultContinuation.O = scanner;
        c0.b_2 executor2 = w6.g_2.a;
        w6.j_2 task2 =
                new w6.j_2();
        w6.i_2 continuation =
                new w6.i_2(
                        executor2,
                        resultContinuation,
                        task2);
        taskProcessInternal.b.x(continuation);
        taskProcessInternal.l();
        DetectionResultHandler analyze =
                new DetectionResultHandler(
                        detectStartMs, this, imageProxy, mediaImage);
        // Dispatcher kind 0 carries the result handler, and kind 1 wraps the proxy as a completion
        // listener, so the frame stays open until task2 reaches its listeners.
        task2.b(
                executor2,
                new CallbackDispatcher(
                        0,
                        analyze));
        CallbackDispatcher hook =
                new CallbackDispatcher(
                        1,
                        imageProxy);
        w6.i_2 completeListener =
                new w6.i_2((Executor) executor2, (w6.b_2) hook);
        task2.b.x(completeListener);
        task2.l();
    }
}
