/*
 * Immutable value holding a code string, a time in milliseconds and a video flag, with equality,
 * hashing and text form built from all three fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class HandoverItem {
    public final String code;
    public final long timeMs;
    public final boolean hasVideo;

    public HandoverItem(String code, long timeMs, boolean hasVideo) {
        Intrinsics.checkNotNullParameter(code, "code");
        this.code = code;
        this.timeMs = timeMs;
        this.hasVideo = hasVideo;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof HandoverItem) {
            HandoverItem hi = (HandoverItem) object;
            if (!Intrinsics.areEqual(code, hi.code)) return false;
            if (timeMs != hi.timeMs) return false;
            return hasVideo == hi.hasVideo;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the order code, time, flag with multiplier 31, as (code.hashCode() *
        // 31 + Long.hashCode(timeMs)) * 31 + Boolean.hashCode(hasVideo), so items that are equal
        // under equals get equal hashes.
        return Boolean.hashCode(hasVideo) + (Long.hashCode(timeMs) + code.hashCode() * 31) * 31;
    }

    @Override
    public final String toString() {
        return "HandoverItem(code=" + code + ", timeMs=" + timeMs + ", hasVideo=" + hasVideo + ")";
    }
}
