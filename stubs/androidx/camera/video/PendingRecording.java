// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.video;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

/** A recording set up but not started. */
public final class PendingRecording {
    private final Recorder recorder;
    private final Context context;
    private final FileOutputOptions options;
    private boolean audio;

    PendingRecording(Recorder recorder, Context context, FileOutputOptions options) {
        this.recorder = recorder;
        this.context = context;
        this.options = options;
    }

    /** Records the microphone too; like CameraX, refuses without the RECORD_AUDIO permission. */
    public PendingRecording withAudioEnabled() {
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Attempted to enable audio for recording but application does not have "
                    + "RECORD_AUDIO permission granted.");
        }
        audio = true;
        return this;
    }

    public Recording start(Executor listenerExecutor, Consumer<? super VideoRecordEvent> listener) {
        return recorder.start(new Recording(recorder, options, listenerExecutor, listener, audio));
    }
}
