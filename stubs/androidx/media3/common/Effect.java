// Stand-in for androidx.media3 (not served): only the members the app calls. See transformer/Transformer.java.
package androidx.media3.common;

/** A video effect applied while transcoding. */
public interface Effect {
}
