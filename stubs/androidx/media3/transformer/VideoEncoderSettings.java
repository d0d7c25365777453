// Stand-in for androidx.media3 (not served): only the members the app calls.
package androidx.media3.transformer;

/** Requested video encoder settings: the target bitrate in bits per second (-1 = encoder default). */
public final class VideoEncoderSettings {
    public static final int NO_VALUE = -1;

    public final int bitrate;

    private VideoEncoderSettings(int bitrate) { this.bitrate = bitrate; }

    public static final class Builder {
        private int bitrate = NO_VALUE;

        public Builder setBitrate(int bitrate) {
            if (bitrate <= 0 && bitrate != NO_VALUE) throw new IllegalArgumentException("bitrate");
            this.bitrate = bitrate;
            return this;
        }

        public VideoEncoderSettings build() { return new VideoEncoderSettings(bitrate); }
    }
}
