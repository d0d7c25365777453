// Stand-in for androidx.media3 (not served): only the members the app calls.
package androidx.media3.transformer;

/** What one export is made of; Transformer.start(item, path) wraps the single item in one (the app reads none of it). */
public final class Composition {
    Composition(EditedMediaItem item) {}
}
