// Stand-in for androidx.media3 (not served): only the members the app calls.
package androidx.media3.transformer;

import android.content.Context;

/** Encoder configuration handed to the Transformer. */
public final class DefaultEncoderFactory {
    final VideoEncoderSettings videoEncoderSettings;

    private DefaultEncoderFactory(VideoEncoderSettings settings) { this.videoEncoderSettings = settings; }

    public static final class Builder {
        private VideoEncoderSettings settings = new VideoEncoderSettings.Builder().build();

        public Builder(Context context) {}

        public Builder setRequestedVideoEncoderSettings(VideoEncoderSettings settings) {
            this.settings = settings;
            return this;
        }

        public DefaultEncoderFactory build() { return new DefaultEncoderFactory(settings); }
    }
}
