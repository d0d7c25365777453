/*
 * Holds one snapshot of license data: a status string, four long values and an optional keyMask,
 * compared and hashed by value across all six fields.
 */
package app.ui;

public final class LicenseState {
    public final long exp;
    public final String keyMask;
    public final long serverNow;
    public final long firstSeen;
    public final String status;
    public final long trialEnd;

    public LicenseState(String status, long firstSeen, long trialEnd, long serverNow, long exp, String keyMask) {
        this.status = status;
        this.firstSeen = firstSeen;
        this.trialEnd = trialEnd;
        this.serverNow = serverNow;
        this.exp = exp;
        this.keyMask = keyMask;
    }

    /**
     * Two states are equal only when every field matches. areEqual compares the strings
     * null-safely, so two null keyMask values count as equal.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LicenseState)) {
            return false;
        }
        LicenseState other = (LicenseState) o;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(status, other.status)) {
            return false;
        }
        if (firstSeen != other.firstSeen) {
            return false;
        }
        if (trialEnd != other.trialEnd) {
            return false;
        }
        if (serverNow != other.serverNow) {
            return false;
        }
        if (exp != other.exp) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(keyMask, other.keyMask)) {
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in declaration order with the multiplier 31. A null keyMask adds 0, but
     * status is dereferenced, so it must be non-null here.
     */
    @Override
    public final int hashCode() {
        int result = status.hashCode() * 31;
        result = (Long.hashCode(firstSeen) + result) * 31;
        result = (Long.hashCode(trialEnd) + result) * 31;
        result = (Long.hashCode(serverNow) + result) * 31;
        result = (Long.hashCode(exp) + result) * 31;
        return result + (keyMask == null ? 0 : keyMask.hashCode());
    }

    /**
     * The printed prefix is "State(" rather than the class name.
     */
    @Override
    public final String toString() {
        return new StringBuilder("State(status=").append(status).append(", firstSeen=").append(firstSeen)
                .append(", trialEnd=").append(trialEnd).append(", serverNow=").append(serverNow).append(", exp=").append(exp)
                .append(", keyMask=").append(keyMask).append(")").toString();
    }
}
