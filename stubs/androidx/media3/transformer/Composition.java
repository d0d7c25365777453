// Stand-in for androidx.media3 (not served): only the members the app calls.
package androidx.media3.transformer;

import java.util.Collections;
import java.util.List;

/** What one export is made of; Transformer.start(item, path) wraps the single item in one. */
public final class Composition {
    public final List<EditedMediaItem> items;

    Composition(EditedMediaItem item) { this.items = Collections.singletonList(item); }
}
