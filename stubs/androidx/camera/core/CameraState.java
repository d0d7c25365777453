// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.core;

/** One state of the camera and, when it closed or failed, the error. */
public final class CameraState {
    public enum Type { PENDING_OPEN, OPENING, OPEN, CLOSING, CLOSED }

    public static final class StateError {
        private final int code;

        private StateError(int code) {
            this.code = code;
        }

        public static StateError create(int code) {
            return new StateError(code);
        }

        public int getCode() {
            return code;
        }
    }

    private final Type type;
    private final StateError error;

    private CameraState(Type type, StateError error) {
        this.type = type;
        this.error = error;
    }

    public static CameraState create(Type type) {
        return new CameraState(type, null);
    }

    public Type getType() {
        return type;
    }

    public StateError getError() {
        return error;
    }
}
