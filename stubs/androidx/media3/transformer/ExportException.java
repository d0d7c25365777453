// Stand-in for androidx.media3 (not served): only the members the app calls.
package androidx.media3.transformer;

/** Why an export failed. */
public final class ExportException extends Exception {
    ExportException(String message, Throwable cause) {
        super(message, cause);
    }
}
