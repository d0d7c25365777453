// Stand-in for androidx.media3 (not served): only the members the app calls.
package androidx.media3.transformer;

import androidx.media3.common.Effect;

import java.util.List;

/** Audio processors and video effects of one item. */
public final class Effects {
    public final List<?> audioProcessors;
    public final List<Effect> videoEffects;

    public Effects(List<?> audioProcessors, List<Effect> videoEffects) {
        this.audioProcessors = audioProcessors;
        this.videoEffects = videoEffects;
    }
}
