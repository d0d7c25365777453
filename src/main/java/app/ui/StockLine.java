/*
 * Immutable value holding a code, an int quantity and a long time, with equality and hashing over
 * all three fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class StockLine {
    public final String code;
    public final int qty;
    public final long timeMs;

    public StockLine(String code, int qty, long timeMs) {
        this.code = code;
        this.qty = qty;
        this.timeMs = timeMs;
    }

    /**
     * Combines the fields in order with the multiplier 31. code is dereferenced, so it must not be
     * null here, although equals compares codes null-safely.
     */
    @Override
    public final int hashCode() {
        int h = code.hashCode() * 31;
        h = (Integer.hashCode(qty) + h) * 31;
        return Long.hashCode(timeMs) + h;
    }

    @Override
    public final String toString() {
        return "StockLine(code=" + code + ", qty=" + qty + ", timeMs=" + timeMs + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof StockLine)) {
            return false;
        }

        StockLine other = (StockLine) obj;

        if (!Intrinsics.areEqual(this.code, other.code)) {
            return false;
        }

        if (this.qty != other.qty) {
            return false;
        }

        return this.timeMs == other.timeMs;
    }
}
