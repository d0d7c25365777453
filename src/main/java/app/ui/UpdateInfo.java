/*
 * Holds an update's code, name, url, sha256 and notes in final fields. equals, hashCode and
 * toString use all five fields, and toString labels the object "Info".
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateInfo {
    public final long code;
    public final String name;
    public final String notes;
    public final String sha256;
    public final String url;

    public UpdateInfo(long code, String name, String url, String sha256, String notes) {
        this.code = code;
        this.name = name;
        this.url = url;
        this.sha256 = sha256;
        this.notes = notes;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof UpdateInfo)) {
            return false;
        }
        UpdateInfo updateInfo = (UpdateInfo) object;
        // The primitive code is compared first, before the four string fields.
        if (this.code != updateInfo.code) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, updateInfo.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.url, updateInfo.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sha256, updateInfo.sha256)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.notes, updateInfo.notes)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the fields with a multiplier of 31 in the order code, name, url, sha256, notes.
        // A null string field makes this throw NullPointerException, while equals accepts nulls
        // through areEqual.
        int h = (this.sha256.hashCode() + (this.url.hashCode() + (this.name.hashCode() + Long.hashCode(this.code) * 31) * 31) * 31) * 31;
        return this.notes.hashCode() + h;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Info(code=");
        sb.append(this.code);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", url=");
        sb.append(this.url);
        sb.append(", sha256=");
        sb.append(this.sha256);
        sb.append(", notes=");
        sb.append(this.notes);
        sb.append(")");
        return sb.toString();
    }
}
