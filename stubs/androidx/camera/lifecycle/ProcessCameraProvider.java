// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraEffect;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.UseCase;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.core.impl.CameraFrame;
import androidx.camera.core.impl.ImmediateFuture;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

/**
 * The process's camera. Use cases are bound to a lifecycle owner; while the owner is started the
 * camera is OPEN and delivers a frame every 100 ms (on the main thread) to each bound use case and
 * effect. A frame shows what is in front of the lens: nothing (a blank grey frame) unless a run or
 * a test hands the camera a picture with {@link #setScene(Bitmap)}.
 */
public final class ProcessCameraProvider {
    static final long FRAME_MS = 100L;

    private static ProcessCameraProvider instance;
    private static volatile CameraFrame.Scene scene = new CameraFrame.Scene(null);

    private final Handler main = new Handler(Looper.getMainLooper());
    private BoundCamera bound;

    private ProcessCameraProvider() {
    }

    /**
     * Returns an already-completed future. In CameraX, the future completes only after camera
     * initialization finishes.
     */
    public static synchronized ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        if (instance == null) instance = new ProcessCameraProvider();
        return new ImmediateFuture<>(instance);
    }

    /** Stand-in input: the picture in front of the lens from the next frame on; null for none. */
    public static void setScene(Bitmap picture) {
        scene = new CameraFrame.Scene(picture);
    }

    /**
     * The selector is ignored because this stub has a single camera. CameraX picks the camera the
     * selector matches and throws if none does.
     */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCaseGroup group) {
        checkMainThread();
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Trying to create use case mediator with destroyed lifecycle.");
        }
        if (bound != null && bound.owner != owner) unbindAll();
        if (bound == null) bound = new BoundCamera(owner);
        bound.useCases.addAll(group.getUseCases());
        bound.effects.addAll(group.getEffects());
        bound.updateState();
        return bound;
    }

    public void unbindAll() {
        checkMainThread();
        BoundCamera b = bound;
        bound = null;
        if (b != null) b.release();
    }

    private static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }

    private final class BoundCamera implements Camera, CameraInfo, CameraControl, LifecycleEventObserver, Runnable {
        final LifecycleOwner owner;
        final List<UseCase> useCases = new ArrayList<>();
        final List<CameraEffect> effects = new ArrayList<>();
        final MutableLiveData<CameraState> state = new MutableLiveData<>(CameraState.create(CameraState.Type.PENDING_OPEN));
        FocusMeteringAction focus;
        boolean pumping;

        BoundCamera(LifecycleOwner owner) {
            this.owner = owner;
            owner.getLifecycle().addObserver(this);
        }

        void updateState() {
            boolean started = owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
            CameraState.Type now = state.getValue() == null ? null : state.getValue().getType();
            if (started && now != CameraState.Type.OPEN) {
                state.setValue(CameraState.create(CameraState.Type.OPENING));
                state.setValue(CameraState.create(CameraState.Type.OPEN));
            } else if (!started && now == CameraState.Type.OPEN) {
                state.setValue(CameraState.create(CameraState.Type.CLOSED));
            }
            if (started && !pumping) {
                pumping = true;
                main.postDelayed(this, FRAME_MS);
            }
        }

        void release() {
            owner.getLifecycle().removeObserver(this);
            main.removeCallbacks(this);
            pumping = false;
            for (UseCase u : useCases) u.onUnbind();
            useCases.clear();
            effects.clear();
            state.setValue(CameraState.create(CameraState.Type.CLOSED));
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                if (bound == this) unbindAll();
            } else {
                updateState();
            }
        }

        /** One frame to every use case and effect while the camera is open. */
        @Override
        public void run() {
            CameraState s = state.getValue();
            if (bound != this || s == null || s.getType() != CameraState.Type.OPEN) {
                pumping = false;
                return;
            }
            CameraFrame frame = new CameraFrame(scene, SystemClock.elapsedRealtimeNanos());
            for (CameraEffect e : new ArrayList<>(effects)) e.onFrame(frame);
            for (UseCase u : new ArrayList<>(useCases)) u.onFrame(frame);
            main.postDelayed(this, FRAME_MS);
        }

        @Override
        public CameraInfo getCameraInfo() {
            return this;
        }

        @Override
        public CameraControl getCameraControl() {
            return this;
        }

        @Override
        public LiveData<CameraState> getCameraState() {
            return state;
        }

        /**
         * Only records the action and returns a future that is already complete. CameraX runs
         * focus and metering on the device and completes the future with a FocusMeteringResult.
         */
        @Override
        public ListenableFuture<Void> startFocusAndMetering(FocusMeteringAction action) {
            focus = action;
            return new ImmediateFuture<>(null);
        }
    }
}
