/*
 * Immutable snapshot of the recorder: state, elapsed time, message, battery, temperature and
 * thermal level, daily recording count, free space, analysis time and a ready flag. It has value
 * semantics: equals compares every field in declaration order, hashCode folds the same fields with
 * multiplier 31, and toString lists them all.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

// Kaydedicinin anlık durum bilgisi.

public final class RecordingStatus {
    public final RecordingState state;
    /**
     * Only this field may be null: the constructor leaves it unchecked, equals compares it
     * null-safely and hashCode counts null as 0.
     */
    public final String code;
    public final long elapsedSec;
    public final String message;
    public final int batteryPct;
    public final double tempC;
    public final int thermal;
    public final int recordingsToday;
    public final long freeMb;
    public final double analyzeMs;
    public final boolean ready;

    public RecordingStatus(RecordingState state, String code, long elapsedSec, String message, int batteryPct, double tempC, int thermal, int recordingsToday, long freeMb, double analyzeMs, boolean ready) {
        // state and message are rejected when null at construction, which is why equals and
        // hashCode can use them without null checks.
        Intrinsics.checkNotNullParameter(state, "state");
        Intrinsics.checkNotNullParameter(message, "message");
        this.state = state;
        this.code = code;
        this.elapsedSec = elapsedSec;
        this.message = message;
        this.batteryPct = batteryPct;
        this.tempC = tempC;
        this.thermal = thermal;
        this.recordingsToday = recordingsToday;
        this.freeMb = freeMb;
        this.analyzeMs = analyzeMs;
        this.ready = ready;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecordingStatus)) {
            return false;
        }
        RecordingStatus other = (RecordingStatus) obj;
        if (this.state != other.state) {
            return false;
        }
        if (!Intrinsics.areEqual(this.code, other.code)) {
            return false;
        }
        if (this.elapsedSec != other.elapsedSec) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, other.message)) {
            return false;
        }
        if (this.batteryPct != other.batteryPct) {
            return false;
        }
        // Double.compare makes NaN equal to NaN and tells 0.0 apart from -0.0, which matches
        // Double.hashCode, so equal objects always hash alike.
        if (Double.compare(this.tempC, other.tempC) != 0) {
            return false;
        }
        if (this.thermal != other.thermal) {
            return false;
        }
        if (this.recordingsToday != other.recordingsToday) {
            return false;
        }
        if (this.freeMb != other.freeMb) {
            return false;
        }
        if (Double.compare(this.analyzeMs, other.analyzeMs) != 0) {
            return false;
        }
        return this.ready == other.ready;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies the running hash by 31 and adds the next field, in the same order
        // as equals: state, code, elapsedSec and message here.
        int messageHash = (this.message.hashCode() + (Long.hashCode(this.elapsedSec) + ((this.state.hashCode() * 31) + (this.code == null ? 0 : this.code.hashCode())) * 31) * 31) * 31;
        int tempHash = (Double.hashCode(this.tempC) + ((Integer.hashCode(this.batteryPct) + messageHash) * 31)) * 31;
        return Boolean.hashCode(this.ready) + (Double.hashCode(this.analyzeMs) + (Long.hashCode(this.freeMb) + (Integer.hashCode(this.recordingsToday) + ((Integer.hashCode(this.thermal) + tempHash) * 31)) * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        // The printed prefix is "Status", not the class name.
        return "Status(state=" + this.state + ", code=" + this.code + ", elapsedSec=" + this.elapsedSec + ", message=" + this.message + ", batteryPct=" + this.batteryPct + ", tempC=" + this.tempC + ", thermal=" + this.thermal + ", recordingsToday=" + this.recordingsToday + ", freeMb=" + this.freeMb + ", analyzeMs=" + this.analyzeMs + ", ready=" + this.ready + ")";
    }
}
