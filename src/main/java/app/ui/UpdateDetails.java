/*
 * Immutable value describing an available update: a code, a name, a minimum code, a url, a sha256
 * string and notes, with equality over all six fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateDetails {
    public final long code;
    public final String name;
    public final long minCode;
    public final String url;
    public final String sha256;
    public final String notes;

    public UpdateDetails(long code, String name, long minCode, String url, String sha256, String notes) {
        this.code = code;
        this.name = name;
        this.minCode = minCode;
        this.url = url;
        this.sha256 = sha256;
        this.notes = notes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof UpdateDetails) {
            UpdateDetails update = (UpdateDetails) obj;
            if (code != update.code) return false;
            if (!Intrinsics.areEqual(name, update.name)) return false;
            if (minCode != update.minCode) return false;
            if (!Intrinsics.areEqual(url, update.url)) return false;
            if (!Intrinsics.areEqual(sha256, update.sha256)) return false;
            return Intrinsics.areEqual(notes, update.notes);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the six fields in declaration order with multiplier 31, starting from
        // Long.hashCode(code). Each string field is dereferenced, so a null name, url, sha256 or
        // notes throws NullPointerException here, while equals handles nulls through
        // Intrinsics.areEqual.
        return notes.hashCode() + (sha256.hashCode() + (url.hashCode() + (Long.hashCode(minCode) + (name.hashCode() + Long.hashCode(code) * 31) * 31) * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        // The text form starts with "Info(" and lists every field in declaration order.
        StringBuilder sb2 = new StringBuilder("Info(code=");
        sb2.append(code);
        sb2.append(", name=");
        sb2.append(name);
        sb2.append(", minCode=");
        sb2.append(minCode);
        sb2.append(", url=");
        sb2.append(url);
        sb2.append(", sha256=");
        sb2.append(sha256);
        sb2.append(", notes=");
        return sb2.append(notes).append(")").toString();
    }
}
