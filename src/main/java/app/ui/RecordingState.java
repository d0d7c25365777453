package app.ui;

// Kaydedicinin durumu.

public enum RecordingState {
    /**
     * RecordingStatus requires a non-null state, so one of these two values is always present.
     */
    IDLE,
    RECORDING
}
