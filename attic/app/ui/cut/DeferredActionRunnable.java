// First-commit copy of app/ui/DeferredActionRunnable.java, kept out of the build: its library-internal cases (CameraX,
// media3, Room, WorkManager, fragment/appcompat internals) were cut from the built copy; the app cases live on there.
package app.ui;

import android.app.AlertDialog;

import app.report.LogHelper;

import audio.FocusListener;
import audio.FocusManager;
import audio.PlayerControlAdapter;
import audio.PlayerImpl;
import audioio.BufferedStream;
import camera2.CaptureSessionImpl;
import camera2.Formatter;
import cameracore.CaptureEventCallback;
import cameracore.SurfaceHandle;
import codec.CodecCallback;
import codec.EncoderCore;
import b.ObjectUtils;
import format.MessageFormatter;
import video.RecordingEntry;
import video.TimeoutTask;
import video.VideoRecorder;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Future;

/**
 * The meaning of level depends on kind: a percentage, an event code, a state, a focus change, a
 * buffer size or a buffer index.
 */
public final class DeferredActionRunnable implements Runnable {
    public final int kind;
    public final Object data;
    public final int level;

    public DeferredActionRunnable(int level, int kind, Object data) {
        this.kind = kind;
        this.data = data;
        this.level = level;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((AlertDialog) data).setMessage("%" + level);
                break;
            case 1:
                ((CaptureEventCallback) data).onEvent(level);
                break;
            case 2: {
                // Only level 5 does anything. For any other level the loop runs but leaves every
                // session unchanged.
                Set<CaptureSessionImpl> sessions = (LinkedHashSet<CaptureSessionImpl>) data;
                for (CaptureSessionImpl session : sessions) {
                    if (level == 5) {
                        // The open check and the surface closing happen under the session lock, so
                        // the state cannot change between them.
                        synchronized (session.lock) {
                            if (session.isSessionOpen() && session.deferrableSurfaces != null) {
                                session.debugLog("Close DeferrableSurfaces for CameraDevice error.");
                                Iterator it = session.deferrableSurfaces.iterator();
                                while (it.hasNext()) {
                                    ((SurfaceHandle) it.next()).close();
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 3: {
                VideoRecorder recorder = (VideoRecorder) data;
                int newState = level;
                int oldState = recorder.sourceState;
                // The new state is stored even when it equals the old one. A repeat only logs and
                // takes no transition action.
                recorder.sourceState = newState;
                if (oldState != newState) {
                    LogHelper.debug("Recorder", "Video source has transitioned to state: ".concat(ObjectUtils.stateName(newState)));
                    if (newState == 3) {
                        // For state 3 with no active surface, the pending timeout is cancelled and
                        // a reset is requested now. With an active surface, the reset is deferred
                        // and the in-progress recording is failed with code 4.
                        if (recorder.activeSurface == null) {
                            TimeoutTask pending = recorder.pendingTask;
                            if (pending != null) {
                                if (!pending.cancelled) {
                                    // The cancelled flag is set before the future is cancelled and
                                    // cleared, so the task is never cancelled twice.
                                    pending.cancelled = true;
                                    Future f = pending.future;
                                    if (f != null) {
                                        f.cancel(false);
                                        pending.future = null;
                                    }
                                }
                                recorder.pendingTask = null;
                            }
                            recorder.requestReset(false);
                        } else {
                            recorder.needsReset = true;
                            RecordingEntry recording = recorder.inProgressRecording;
                            if (recording != null) {
                                recorder.onRecordingError(recording, 4, null);
                            }
                        }
                    } else if (newState == 2) {
                        Future timeout = recorder.nonStreamingTimeout;
                        // notifySourceStopped runs only if cancel succeeds. Cancel fails if the
                        // timeout has already run or was already cancelled.
                        if (timeout != null && timeout.cancel(false)) {
                            EncoderCore encoder = recorder.videoEncoder;
                            if (encoder != null) {
                                VideoRecorder.notifySourceStopped(encoder);
                            }
                        }
                    }
                } else {
                    LogHelper.debug("Recorder", "Video source transitions to the same state: ".concat(ObjectUtils.stateName(newState)));
                }
                break;
            }
            case 4: {
                FocusListener listener = (FocusListener) data;
                FocusManager manager = listener.manager;
                int focusChange = level;
                // Change -3 only sets focus state 4. Change -2 updates the player, then sets state
                // 3. Change -1 updates the player before abandoning focus, then sets state 1.
                // Change 1 sets state 2 before updating the player. Anything else only logs a
                // warning.
                if (focusChange != -3 && focusChange != -2) {
                    if (focusChange != -1) {
                        if (focusChange != 1) {
                            ObjectUtils.logWarning(level,"Unknown focus change type: ","AudioFocusManager");
                        } else {
                            manager.setFocusState(2);
                            PlayerControlAdapter control = manager.playerControl;
                            if (control != null) {
                                PlayerImpl player = control.player;
                                player.updatePlayWhenReady(1, 1, player.getPlayWhenReady());
                            }
                        }
                    } else {
                        PlayerControlAdapter control = manager.playerControl;
                        if (control != null) {
                            PlayerImpl player = control.player;
                            player.updatePlayWhenReady(-1, 2, player.getPlayWhenReady());
                        }
                        manager.abandonFocus();
                        manager.setFocusState(1);
                    }
                } else if (focusChange != -2) {
                    manager.setFocusState(4);
                } else {
                    PlayerControlAdapter control = manager.playerControl;
                    if (control != null) {
                        PlayerImpl player = control.player;
                        player.updatePlayWhenReady(0, 1, player.getPlayWhenReady());
                    }
                    manager.setFocusState(3);
                }
                break;
            }
            case 5: {
                BufferedStream stream = (BufferedStream) data;
                int oldSize = stream.bufferSize;
                // The check compares the stored size with the raw requested value. A request of
                // 1001 with frame size 4 stores 1000, so sending 1001 again repeats the rounding
                // and logs again.
                if (oldSize != level) {
                    int frameSize = stream.frameSize;
                    // Kare boyutunun katına yuvarla
                    stream.bufferSize = level / frameSize * frameSize;
                    LogHelper.debug("BufferedAudioStream", "Update buffer size from " + oldSize + " to " + stream.bufferSize);
                }
                break;
            }
            default: {
                CodecCallback callback = (CodecCallback) data;
                int bufferIndex = this.level;
                EncoderCore encoder = callback.encoder;
                // After a reset the buffer index is dropped with a warning and is not returned to
                // the free queue.
                if (callback.reset) {
                    LogHelper.warn(encoder.tag, "Receives input frame after codec is reset.");
                } else {
                    // Ordinals 0, 7 and 8 ignore the index. Ordinals 1–6 queue it as free and try
                    // to match it.
                    switch (Formatter.ordinal(encoder.state)) {
                        case 0:
                        case 7:
                        case 8:
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            encoder.freeBufferIndexes.offer(bufferIndex);
                            encoder.matchFreeBuffers();
                            break;
                        default:
                            throw new IllegalStateException("Unknown state: ".concat(MessageFormatter.stateName(encoder.state)));
                    }
                }
                break;
            }
        }
    }
}
