// Stand-in for androidx.media3 (not served): only the members the app calls.
package androidx.media3.transformer;

/** What an export produced. */
public final class ExportResult {
    public final long durationMs;
    public final long fileSizeBytes;

    ExportResult(long durationMs, long fileSizeBytes) {
        this.durationMs = durationMs;
        this.fileSizeBytes = fileSizeBytes;
    }
}
