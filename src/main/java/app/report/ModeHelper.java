package app.report;

/** Stored small option values (record kind, preset index) kept inside their range. */
public final class ModeHelper {
    private ModeHelper() {}

    /** Clamps {@code value} into 0..max: -1 gives 0, 5 with max 2 gives 2. */
    public static int toStoredMode(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }
}
