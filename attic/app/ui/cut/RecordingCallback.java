// First-commit copy of app/ui/RecordingCallback.java, kept out of the build: its library-internal cases (CameraX,
// media3, Room, WorkManager, fragment/appcompat internals) were cut from the built copy; the app cases live on there.
package app.ui;

import android.content.SharedPreferences;
import android.view.Surface;

import app.report.LocaleText;
import com.bradetor.kargokolay.mobil.RecordingService;
import q.Formatter;
import q8.Intrinsics;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * kind decides how target, argument and the accepted value are cast. Passing the wrong types
 * throws ClassCastException.
 */
public final class RecordingCallback implements s1.a_2 {
    public final int kind;
    public final Object target;
    public final Object argument;

    public RecordingCallback(Object target, int kind, Object argument) {
        this.target=target;
        this.kind=kind;
        this.argument=argument;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0: {
                RecordingService service = (RecordingService) target;
                File videoFile = (File) argument;
                r0.u0_2 event = (r0.u0_2) obj;
                int defaultFlag = RecordingService.DEFAULT_FLAG;
                // Only r0.p0_2 events with a nonzero code are handled. Code 0 and all other event
                // types are ignored.
                if (event instanceof r0.p0_2) {
                    int code = ((r0.p0_2) event).b;
                    if (code != 0) {
                        service.statusText = LocaleText.pick(
                                Formatter.wrapInt(code, "Kay\u0131t hatas\u0131 (kod ", ")"),
                                "Recording error (code " + code + ")");
                        service.logEvent("KAYIT_HATA", videoFile.getName() + " kod=" + code);
                        String name = videoFile.getName();
                        Intrinsics.d(name, "getName(...)");
                        SharedPreferences.Editor editorEdit = service.getSharedPreferences("ayarlar", 0).edit();
                        Set emptySet = d8.u_2.O;
                        // The set returned by getStringSet must not be modified in place. It is
                        // copied into a new HashSet before the file name is added, and
                        // putStringSet receives that new set.
                        Set set = service.getSharedPreferences("ayarlar", 0).getStringSet("yarim", emptySet);
                        // If "yarim" is missing or null, the code starts from the empty set. A
                        // name that is already present is not added twice.
                        if (set == null) set = emptySet;
                        HashSet hashSet = new HashSet(set);
                        hashSet.add(name);
                        editorEdit.putStringSet("yarim", hashSet).apply();
                        HashMap registry = NotificationHelper.registry;
                        NotificationHelper.showNotification(service, 2,
                                LocaleText.pick("Kay\u0131t tamamlanamad\u0131", "Recording could not be completed"),
                                LocaleText.pick(videoFile.getName() + " dosyas\u0131 bozuk olabilir (kod " + code + ").",
                                        videoFile.getName() + " may be corrupted (code " + code + ")."), 300000L);
                    }
                }
                break;
            }
            case 1: {
                i0.e_2 processor = (i0.e_2) target;
                i0.o_2 output = (i0.o_2) argument;
                x.h result = (x.h) obj;
                // The output is closed first, whether or not a surface is still registered for it.
                output.close();
                // remove returns a surface only the first time. A repeat callback for the same
                // output therefore skips the renderer step.
                Surface surface = (Surface) processor.V.remove(output);
                if (surface != null) {
                    i0.g_2 renderer = processor.O;
                    k0.i_2.d((AtomicBoolean) renderer.d, true);
                    k0.i_2.c((Thread) renderer.f);
                    renderer.j(surface, true);
                }
                break;
            }
            case 2: {
                j0.e_2 processor = (j0.e_2) target;
                i0.o_2 output = (i0.o_2) argument;
                x.h result = (x.h) obj;
                output.close();
                Surface surface = (Surface) processor.V.remove(output);
                if (surface != null) {
                    i0.g_2 renderer = processor.O;
                    k0.i_2.d((AtomicBoolean) renderer.d, true);
                    k0.i_2.c((Thread) renderer.f);
                    renderer.j(surface, true);
                }
                break;
            }
            case 3: {
                o0.c_2 processor = (o0.c_2) target;
                i0.o_2 output = (i0.o_2) argument;
                x.h result = (x.h) obj;
                output.close();
                s1.b_2 pending = processor.X;
                // The surface is released only if the pending entry still belongs to this output.
                // X is then cleared so the same entry is not handled again.
                if (pending != null && pending.a == output) {
                    p0.e_2 renderer = processor.Q;
                    Surface surface = (Surface) pending.b;
                    Objects.requireNonNull(surface);
                    renderer.a();
                    renderer.c.h(surface);
                    processor.X = null;
                }
                break;
            }
            default: {
                r0.b0_2 recorder = (r0.b0_2) target;
                g1.h completer = (g1.h) argument;
                Throwable th = (Throwable) obj;
                // Only the first error is kept, and later errors are ignored while T is set. A
                // y0.h error selects state 5 and any other error selects 6. completer.b is called
                // after I().
                if (recorder.T == null) {
                    if (th instanceof y0.h) {
                        recorder.y(5);
                    } else {
                        recorder.y(6);
                    }
                    recorder.T = th;
                    recorder.I();
                    completer.b(null);
                    break;
                }
                break;
            }
        }
    }
}
