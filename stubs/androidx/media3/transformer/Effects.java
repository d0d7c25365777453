// Stand-in for androidx.media3 (not served): only the members the app calls.
package androidx.media3.transformer;

import androidx.media3.common.Effect;

import java.util.List;

/** Audio processors and video effects of one item (the stand-in's output size doesn't depend on them). */
public final class Effects {
    public Effects(List<?> audioProcessors, List<Effect> videoEffects) {}
}
