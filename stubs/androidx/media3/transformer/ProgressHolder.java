// Stand-in for androidx.media3 (not served): only the members the app calls.
package androidx.media3.transformer;

/** Filled by Transformer.getProgress with a percentage (0-100). */
public final class ProgressHolder {
    public int progress;
}
