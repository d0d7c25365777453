/*
 * Holds a stock count session: an id, an editable name, start and end times, a detailed flag, and
 * a list of lines, each with a code, quantity and time. toJson writes it under the keys "id",
 * "ad", "baslangic", "adetli", "bitis" and "satirlar", with each line as "k", "q" and "t".
 * countByCode, totalQuantity and uniqueCodeCount summarise the lines. equals, hashCode and
 * toString use all six fields.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class StockSession {
    public final boolean detailed;
    public long endedMs;
    public final long startedMs;
    public String name;
    public final String id;
    public final List<StockLine> lines;

    /**
     * The lines list always starts empty and stays mutable for callers to fill. name is checked
     * for null; id is not checked here, but a null id makes hashCode throw.
     */
    public StockSession(String id, String name, long startedMs, boolean detailed, long endedMs, int flags) {
        ArrayList<StockLine> lines = new ArrayList<>();
        Intrinsics.checkNotNullParameter(name, "name");
        // Bit 16 of the flags selects the default end time of 0
        long ended = (flags & 16) != 0 ? 0L : endedMs;
        this.id = id;
        this.name = name;
        this.startedMs = startedMs;
        this.detailed = detailed;
        this.endedMs = ended;
        this.lines = lines;
    }

    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject().put("id", this.id).put("ad", this.name).put("baslangic", this.startedMs).put("adetli", this.detailed).put("bitis", this.endedMs);
            JSONArray lineArray = new JSONArray();
            for (StockLine stockLine : this.lines) {
                // The order of "satirlar" matches the list order.
                lineArray.put(new JSONObject().put("k", stockLine.code).put("q", stockLine.qty).put("t", stockLine.timeMs));
            }
            JSONObject result = json.put("satirlar", lineArray);
            Intrinsics.checkNotNullExpressionValue(result, "put(...)");
            return result;
        } catch (Throwable thrown) {
            // JSONObject.put declares the checked JSONException; rethrow passes it on unchecked,
            // so toJson needs no throws clause.
            throw rethrow(thrown);
        }
    }

    public final LinkedHashMap<String, Integer> countByCode() {
        LinkedHashMap<String, Integer> counts = new LinkedHashMap<>();
        for (StockLine stockLine : this.lines) {
            String code = stockLine.code;
            Integer count = counts.get(code);
            // Duplicate codes are merged by summing their quantities, keeping first-seen order.
            // For example, lines A×2, B×1, A×3 give {A=5, B=1}.
            counts.put(code, Integer.valueOf((count != null ? count.intValue() : 0) + stockLine.qty));
        }
        return counts;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StockSession)) {
            return false;
        }
        StockSession session = (StockSession) other;
        return Intrinsics.areEqual(this.id, session.id) && Intrinsics.areEqual(this.name, session.name) && this.startedMs == session.startedMs && this.detailed == session.detailed && this.endedMs == session.endedMs && Intrinsics.areEqual(this.lines, session.lines);
    }

    public final int totalQuantity() {
        Iterator it = this.lines.iterator();
        int qty = 0;
        while (it.hasNext()) {
            // The quantities are summed in int arithmetic with no overflow check.
            qty += ((StockLine) it.next()).qty;
        }
        return qty;
    }

    public final int uniqueCodeCount() {
        // Counts distinct codes, so lines A, B, A give 2.
        return countByCode().size();
    }

    @Override
    public final int hashCode() {
        // The hash includes the mutable name, endedMs and lines, so it changes when they change. A
        // session stored in a hash-based collection must not be edited while it is there.
        return this.lines.hashCode() + (Long.hashCode(this.endedMs) + (Boolean.hashCode(this.detailed) + (Long.hashCode(this.startedMs) + (this.name.hashCode() + this.id.hashCode() * 31) * 31) * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("StockSession(id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", startedMs=");
        sb.append(this.startedMs);
        sb.append(", adetli=");
        sb.append(this.detailed);
        sb.append(", endedMs=");
        sb.append(this.endedMs);
        sb.append(", lines=");
        sb.append(this.lines);
        sb.append(")");
        return sb.toString();
    }

    // Rethrows any throwable unchanged without declaring checked exceptions
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
