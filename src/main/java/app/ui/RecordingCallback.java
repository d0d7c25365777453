/*
 * Reacts to video recording events for a recording service. When a Finalize event carries a
 * nonzero error, it sets the service status text, logs the failure and adds the video file name to
 * the "yarim" string set in the "ayarlar" preferences. It then raises a notification through
 * Notifier.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.camera.video.VideoRecordEvent;
import androidx.core.util.Consumer;

import app.report.LocaleText;
import com.bradetor.kargokolay.mobil.Notifier;
import com.bradetor.kargokolay.mobil.RecordingService;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public final class RecordingCallback implements Consumer<Object> {
    /**
     * Only kind 0 has behavior; any other kind makes accept do nothing.
     */
    public final int kind;
    /**
     * For kind 0, target is the RecordingService and argument is the File being recorded; both are
     * cast without checks, so other types throw ClassCastException.
     */
    public final Object target;
    public final Object argument;

    public RecordingCallback(Object target, int kind, Object argument) {
        this.target=target;
        this.kind=kind;
        this.argument=argument;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0: {
                RecordingService service = (RecordingService) target;
                File videoFile = (File) argument;
                VideoRecordEvent event = (VideoRecordEvent) value;
                // Only Finalize events with a nonzero code are handled. Code 0 and all other event
                // types are ignored.
                if (event instanceof VideoRecordEvent.Finalize) {
                    int code = ((VideoRecordEvent.Finalize) event).getError();
                    if (code != 0) {
                        service.statusText = LocaleText.pick(
                                "Kay\u0131t hatas\u0131 (kod " + code + ")",
                                "Recording error (code " + code + ")");
                        service.logEvent("KAYIT_HATA", videoFile.getName() + " kod=" + code);
                        String name = videoFile.getName();
                        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                        SharedPreferences.Editor editor = service.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).edit();
                        Set emptySet = SetsKt.emptySet();
                        // The set returned by getStringSet must not be modified in place, so it is
                        // copied into a new HashSet before the name is added. A missing key or a
                        // null result falls back to the empty set, and adding a name already
                        // present leaves the set unchanged.
                        Set set = service.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).getStringSet("yarim", emptySet);
                        if (set == null) set = emptySet;
                        HashSet unfinished = new HashSet(set);
                        unfinished.add(name);
                        editor.putStringSet("yarim", unfinished).apply();
                        Notifier.INSTANCE.alert(service, 2,
                                LocaleText.pick("Kay\u0131t tamamlanamad\u0131", "Recording could not be completed"),
                                LocaleText.pick(videoFile.getName() + " dosyas\u0131 bozuk olabilir (kod " + code + ").",
                                        videoFile.getName() + " may be corrupted (code " + code + ")."), 300000L);
                    }
                }
                break;
            }
        }
    }
}
