/*
 * Sorts files by lastModified, or session and record objects by start time, depending on order.
 * compareValues keeps the usual sign, so swapping the arguments puts the newest first.
 */
package app.ui;

import java.io.File;
import java.util.Comparator;

import static kotlin.comparisons.ComparisonsKt.compareValues;

public final class SortComparator implements Comparator {
    public final int order;

    public SortComparator(int order) {
        this.order = order;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Orders 0, 1 and 4 put the oldest file first, and 2 and 5 the newest. Order 3, order 6
        // and the default put the latest HandoverSession, RecordInfo or StockSession start first.
        // Order 7 sorts strings in reverse. An element of the wrong type throws
        // ClassCastException.
        switch (order) {
            case 0:
                return compareValues(((File) o1).lastModified(), ((File) o2).lastModified());
            case 1:
                return compareValues(((File) o1).lastModified(), ((File) o2).lastModified());
            case 2:
                return compareValues(((File) o2).lastModified(), ((File) o1).lastModified());
            case 3:
                return compareValues(((HandoverSession) o2).startedMs, ((HandoverSession) o1).startedMs);
            case 4:
                return compareValues(((File) o1).lastModified(), ((File) o2).lastModified());
            case 5:
                return compareValues(((File) o2).lastModified(), ((File) o1).lastModified());
            case 6:
                return compareValues(((RecordInfo) o2).startMs, ((RecordInfo) o1).startMs);
            case 7:
                return compareValues((String) o2, (String) o1);
            default:
                return compareValues(((StockSession) o2).startedMs, ((StockSession) o1).startedMs);
        }
    }
}
