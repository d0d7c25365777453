// Stand-in for androidx.media3 (not served): only the members the app calls.
package androidx.media3.common;

import android.net.Uri;

/** A media source, given by its URI. */
public final class MediaItem {
    public static final class LocalConfiguration {
        public final Uri uri;

        LocalConfiguration(Uri uri) { this.uri = uri; }
    }

    public final LocalConfiguration localConfiguration;

    private MediaItem(Uri uri) { this.localConfiguration = new LocalConfiguration(uri); }

    public static MediaItem fromUri(Uri uri) { return new MediaItem(uri); }
}
