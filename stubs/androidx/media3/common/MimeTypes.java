// Stand-in for androidx.media3 (not served): only the members the app calls.
package androidx.media3.common;

public final class MimeTypes {
    public static final String VIDEO_H264 = "video/avc";

    private MimeTypes() {}
}
