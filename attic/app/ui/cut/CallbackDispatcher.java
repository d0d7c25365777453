// First-commit copy of app/ui/CallbackDispatcher.java, kept out of the build: its library-internal cases (CameraX,
// media3, Room, WorkManager, fragment/appcompat internals) were cut from the built copy; the app cases live on there.
package app.ui;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.util.Pair;

import com.bradetor.kargokolay.mobil.CloudActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import app.report.uf;

/**
 * One class implements many callback interfaces. For methods that switch on kind, the target's
 * type depends on kind, and a mismatch throws ClassCastException.
 */
public final class CallbackDispatcher implements w6.d_2, w6.b_2, d0.a_2, g1.i_2, a3.f_2, h4.u_2, o2.j_2, o2.e_2, x.m1_2, z.z0_2, s2.v0_2, y6.e_2, n4.b_2, w2.g_2, x.z_2 {
    public final int kind;
    public final Object target;

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object apply_2(Object value) {
        s3.j_2 owner = (s3.j_2) target;
        s3.q_2 result = (s3.q_2) value;
        // getClass() throws NullPointerException when owner is null.
        owner.getClass();
        return result;
    }

    /**
     * The source argument is not stored.
     */
    public CallbackDispatcher(Object source, int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public d7.r_2 apply(Object value) {
        switch (kind) {
            case 3: {
                b1.d_2 view = (b1.d_2) target;
                Void ignored = (Void) value;
                return view.d.g();
            }
            default:
                return (d7.r_2) ((q0.d_2) target).b(value);
        }
    }

    /**
     * The listener argument is not stored, and kind is always 7.
     */
    public CallbackDispatcher(q.x0_2 holder, h4.z0_2 listener) {
        this.kind = 7;
        this.target = holder;
    }

    @Override
    public void a(l2.d1_2 error) {
        ((h4.i1_2) ((androidx.lifecycle.r0_2) target).P).S.O(error);
    }

    @Override
    public void accept(Object value) {
        ((h4.f1_2) target).h((h4.j0_2) value);
    }

    @Override
    public void b(Object value) {
        switch (kind) {
            case 7: {
                q.x0_2 holder = (q.x0_2) target;
                LatchResult latchResult = (LatchResult) value;
                h4.l_2 composition = (h4.l_2) holder.P;
                latchResult.getClass();
                // The composition needs at least one entry holding at least one item. Otherwise
                // get(0) throws.
                l2.f0_2 firstItem = ((h4.w_2) ((h4.x_2) composition.a.get(0)).a.get(0)).a;
                return;
            }
            case 8: {
                h4.b1_2 transformer = (h4.b1_2) target;
                LatchResult latchResult = (LatchResult) value;
                transformer.q.getClass();
                transformer.n.e();
                latchResult.getClass();
                // The latch is counted down only after n.e() returns.
                latchResult.latch.countDown();
                return;
            }
            case 20: {
                l2.i0_2 event = (l2.i0_2) target;
                ((l2.q0_2) value).i(event);
                return;
            }
            default: {
                l2.n0_2 state = (l2.n0_2) target;
                ((u2.j_2) value).n = state;
                return;
            }
        }
    }

    @Override
    public n4.c_2 c(n4.a_2 configuration) {
        Context context = (Context) target;
        String name = (String) configuration.d;
        b6.f0_2 callback = (b6.f0_2) configuration.e;
        q8.g_2.e(callback, "callback");
        // A null or empty database name is rejected before the helper is created.
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        return new o4.g_2(context, name, callback, true, true);
    }

    @Override
    public int d(MediaCodecInfo info) {
        String mimeType = (String) target;
        z6.o_2 defaults = h4.d0_2.a;
        // Encoders supporting bitrate mode 1 (BITRATE_MODE_VBR) return 0 and all others
        // Integer.MAX_VALUE, which keeps the two groups far apart in any ordering.
        if (info.getCapabilitiesForType(mimeType).getEncoderCapabilities().isBitrateModeSupported(1)) {
            return 0;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public void e(Object value) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                ((DetectionResultHandler) target).b(value);
                return;
            }
            default: {
                CloudActionHandler handler = (CloudActionHandler) target;
                int none = CloudActivity.NONE;
                handler.b(value);
                return;
            }
        }
    }

    @Override
    public void f(z.a1_2 reader) {
        switch (kind) {
            case 15: {
                q.m1_2 zslControl = (q.m1_2) target;
                zslControl.getClass();
                // An IllegalStateException while acquiring the image is logged and the frame is
                // skipped.
                try {
                    x.s0_2 image = reader.c();
                    if (image != null) {
                        ((h0.b_2) zslControl.e).p(image);
                    }
                } catch (IllegalStateException e) {
                    uf.b("ZslControlImpl",
                            "Failed to acquire latest image IllegalStateException = " + e.getMessage());
                }
                return;
            }
            default: {
                x.w0_2 analysis = (x.w0_2) target;
                synchronized (analysis.O) {
                    // The counter is raised under the O lock before the reader is handed to h.
                    analysis.Q++;
                }
                analysis.h(reader);
                return;
            }
        }
    }

    @Override
    public long g(long timeUs) {
        a3.u_2 seekMap = (a3.u_2) target;
        // The time in microseconds is scaled by e per second, then passed with bounds 0 and j − 1.
        // For example, 500000 µs with e 44100 gives 22050.
        return o2.v.h(timeUs * seekMap.e / 1000000L, 0L, seekMap.j - 1L);
    }

    @Override
    public int h(Object value) {
        l2.q_2 format = (l2.q_2) target;
        w2.a_2 codec = (w2.a_2) value;
        String mimeType = codec.b;
        // A codec of a different MIME type scores 0.
        if (!mimeType.equals(format.m) && !mimeType.equals(w2.h.b(format))) {
            return 0;
        }
        MediaCodecInfo.CodecCapabilities capabilities = codec.d;
        Pair pair = w2.h.d(format);
        if (pair != null) {
            int profile = (Integer) pair.first;
            ((Integer) pair.second).intValue();
            boolean isDolbyVision = "video/dolby-vision".equals(format.m);
            int level = 8;
            // For the dolby-vision MIME type, the profile is replaced by 8 for AVC codecs and 2
            // for HEVC codecs.
            if (isDolbyVision) {
                if ("video/avc".equals(mimeType)) {
                    profile = 8;
                } else if ("video/hevc".equals(mimeType)) {
                    profile = 2;
                }
            }
            // Profile levels are checked only when codec.f is set or the profile is 42. Otherwise
            // the result is 1.
            if (codec.f || profile == 42) {
                MediaCodecInfo.CodecProfileLevel[] profileLevels;
                if (capabilities == null || (profileLevels = capabilities.profileLevels) == null) {
                    profileLevels = new MediaCodecInfo.CodecProfileLevel[0];
                }
                // VP9 decoders without reported profile levels get one estimated from the maximum bitrate
                if (o2.v.a <= 23 && "video/x-vnd.on2.vp9".equals(mimeType) && profileLevels.length == 0) {
                    MediaCodecInfo.VideoCapabilities videoCapabilities;
                    int maxBitrate;
                    if (capabilities != null && (videoCapabilities = capabilities.getVideoCapabilities()) != null) {
                        maxBitrate = (Integer) videoCapabilities.getBitrateRange().getUpper();
                    } else {
                        maxBitrate = 0;
                    }
                    // For example, 20000000 gives level 64 and 5000000 keeps 8. A missing bitrate
                    // range (0) gives level 1.
                    if (maxBitrate >= 180000000) {
                        level = 1024;
                    } else if (maxBitrate >= 120000000) {
                        level = 512;
                    } else if (maxBitrate >= 60000000) {
                        level = 256;
                    } else if (maxBitrate >= 30000000) {
                        level = 128;
                    } else if (maxBitrate >= 18000000) {
                        level = 64;
                    } else if (maxBitrate >= 12000000) {
                        level = 32;
                    } else if (maxBitrate >= 7200000) {
                        level = 16;
                    } else if (maxBitrate < 3600000) {
                        level = maxBitrate >= 1800000 ? 4 : maxBitrate >= 800000 ? 2 : 1;
                    }
                    profileLevels = new MediaCodecInfo.CodecProfileLevel[1];
                    MediaCodecInfo.CodecProfileLevel profileLevel = new MediaCodecInfo.CodecProfileLevel();
                    profileLevel.profile = 1;
                    profileLevel.level = level;
                    profileLevels[0] = profileLevel;
                }
                int length = profileLevels.length;
                for (int index = 0; index < length; index++) {
                    if (profileLevels[index].profile == profile) {
                        // An HEVC profile 2 match does not count on the two listed devices, and
                        // the loop continues.
                        if (!"video/hevc".equals(mimeType) || 2 != profile) {
                            return 1;
                        }
                        String device = o2.v.b;
                        if (!"sailfish".equals(device) && !"marlin".equals(device)) {
                            return 1;
                        }
                    }
                }
                // No matching profile logs the mismatch and scores 0.
                String message = "codec.profileLevel, " + format.j + ", " + codec.c;
                o2.b_2.v("MediaCodecInfo", "NoSupport [" + message + "] [" + codec.a + ", " + mimeType + "] [" + o2.v.e + "]");
                return 0;
            }
        }
        return 1;
    }

    @Override
    public String i(g1.h completer) {
        // Each kind stores the completer on its target and returns a label naming the operation.
        switch (kind) {
            case 4:
                ((b1.v) target).k.set(completer);
                return "textureViewImpl_waitForNextFrame";
            case 10: {
                i0.m_2 future = (i0.m_2) target;
                future.p = completer;
                return "SettableFuture hashCode: ".concat(String.valueOf(future.hashCode()));
            }
            case 11:
                ((i0.o_2) target).Y = completer;
                return "SurfaceOutputImpl close future complete";
            case 13: {
                q.j_2 session = (q.j_2) target;
                session.c.execute(new TaskRunnable(session, 25, completer));
                return "updateSessionConfigAsync";
            }
            case 17: {
                z.v1_2 videoCapture = (z.v1_2) target;
                Integer hashCode = completer.hashCode();
                ((z.h1_2) videoCapture.b.T).a.put("androidx.camera.video.VideoCapture.streamUpdate", hashCode);
                // The completed flag is shared by the capture callback and the completer listener.
                AtomicBoolean completed = new AtomicBoolean(false);
                r0.h0_2 captureCallback = new r0.h0_2(completed, completer, videoCapture);
                completer.a(new a2.l_2(completed, videoCapture, captureCallback, 16), r6.s1_2.a());
                videoCapture.b.e(captureCallback);
                return String.format("%s[0x%x]", "androidx.camera.video.VideoCapture.streamUpdate",
                        Integer.valueOf(completer.hashCode()));
            }
            case 22: {
                q.h listener = (q.h) target;
                listener.c = completer;
                return "RequestCompleteListener[" + listener + "]";
            }
            default: {
                u0.c_2 audioSource = (u0.c_2) target;
                audioSource.a.execute(new q.p_2(audioSource, 12, completer));
                return "AudioSource-release";
            }
        }
    }

    @Override
    public void j(x.f1_2 imageProxy) {
        ((BarcodeImageAnalyzer) target).j(imageProxy);
    }

    @Override
    public void k(x.j_2 cameraInfo) {
        ((o0.c_2) target).Y = cameraInfo;
    }

    @Override
    public void l(w6.j_2 task) {
        x.y_2 imageProxy = (x.f1_2) target;
        q8.g_2.e(task, "it");
        // The task's result is not read. The proxy is closed whatever it holds.
        imageProxy.close();
    }
}
