/*
 * Value holder for one recording's file, barcode, start time in milliseconds, duration in seconds,
 * size in megabytes and an extra list. equals, hashCode and toString each use all six fields.
 */
package app.ui;

import java.io.File;
import java.util.List;

/**
 * Tek bir kaydın üst verisi.
 */
public final class RecordInfo {
    public final File file;
    public final String barcode;
    public final long startMs;
    public final int durationSec;
    public final double sizeMb;
    public final List extras;

    public RecordInfo(File file, String barcode, long startMs, int durationSec, double sizeMb, List extras) {
        this.file = file;
        this.barcode = barcode;
        this.startMs = startMs;
        this.durationSec = durationSec;
        this.sizeMb = sizeMb;
        this.extras = extras;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof RecordInfo)) return false;
        RecordInfo recordInfo = (RecordInfo) obj;
        // sizeMb is compared with Double.compare, so NaN equals NaN and 0.0 differs from -0.0.
        // Every field is dereferenced, so a null field makes equals throw NullPointerException.
        return file.equals(recordInfo.file) && barcode.equals(recordInfo.barcode) && startMs == recordInfo.startMs && durationSec == recordInfo.durationSec && Double.compare(sizeMb, recordInfo.sizeMb) == 0 && extras.equals(recordInfo.extras);
    }

    @Override
    public final int hashCode() {
        // The fields are folded in declaration order as hash * 31 + next. This uses the same
        // fields as equals, so equal records always hash the same.
        return extras.hashCode() + ((Double.hashCode(sizeMb) + ((Integer.hashCode(durationSec) + (Long.hashCode(startMs) + (barcode.hashCode() + file.hashCode() * 31) * 31) * 31) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Rec(file=" + file + ", barcode=" + barcode + ", startMs=" + startMs + ", durationSec=" + durationSec + ", sizeMb=" + sizeMb + ", extras=" + extras + ")";
    }
}
