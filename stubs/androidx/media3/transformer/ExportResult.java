// Stand-in for androidx.media3 (not served): only the members the app calls.
package androidx.media3.transformer;

/** What an export produced (the app reads none of it). */
public final class ExportResult {
    ExportResult() {}
}
