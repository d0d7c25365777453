package app.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * One counting session: lines in the order they were added, plus start and end times. The name and
 * the end time can change after construction.
 */
public final class StockSession {
    public final boolean detailed;
    public long endedMs;
    public final long startedMs;
    public String name;
    public final String id;
    public final List<StockLine> lines;

    /**
     * Only bit 16 of the last argument is read. The name must not be null, and the line list
     * always starts empty.
     */
    public StockSession(String str, String str2, long j, boolean z, long j2, int i) {
        ArrayList<StockLine> arrayList = new ArrayList<>();
        Intrinsics.checkNotNullParameter(str2, "name");
        // Bit 16 of the flags selects the default end time of 0
        long j3 = (i & 16) != 0 ? 0L : j2;
        this.id = str;
        this.name = str2;
        this.startedMs = j;
        this.detailed = z;
        this.endedMs = j3;
        this.lines = arrayList;
    }

    /**
     * Each line is written compactly as k (code), q (qty) and t (time in ms). Any JSON exception
     * is rethrown unchecked.
     */
    public final JSONObject toJson() {
        try {
            JSONObject jSONObjectPut = new JSONObject().put("id", this.id).put("ad", this.name).put("baslangic", this.startedMs).put("adetli", this.detailed).put("bitis", this.endedMs);
            JSONArray jSONArray = new JSONArray();
            for (StockLine stockLine : this.lines) {
                jSONArray.put(new JSONObject().put("k", stockLine.code).put("q", stockLine.qty).put("t", stockLine.timeMs));
            }
            JSONObject jSONObjectPut2 = jSONObjectPut.put("satirlar", jSONArray);
            Intrinsics.checkNotNullExpressionValue(jSONObjectPut2, "put(...)");
            return jSONObjectPut2;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sums qty per code, keeping codes in first-seen order. Example: A×2, B×1, A×3 gives {A=5,
     * B=1}. No lines gives an empty map.
     */
    public final LinkedHashMap<String, Integer> countByCode() {
        LinkedHashMap<String, Integer> linkedHashMap = new LinkedHashMap<>();
        for (StockLine stockLine : this.lines) {
            String code = stockLine.code;
            Integer num = (Integer) linkedHashMap.get(code);
            linkedHashMap.put(code, Integer.valueOf((num != null ? num.intValue() : 0) + stockLine.qty));
        }
        return linkedHashMap;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StockSession)) {
            return false;
        }
        StockSession other2 = (StockSession) other;
        return Intrinsics.areEqual(this.id, other2.id) && Intrinsics.areEqual(this.name, other2.name) && this.startedMs == other2.startedMs && this.detailed == other2.detailed && this.endedMs == other2.endedMs && Intrinsics.areEqual(this.lines, other2.lines);
    }

    /**
     * Sums quantities, not lines. Two lines of 3 give 6.
     */
    public final int totalQuantity() {
        Iterator it = this.lines.iterator();
        int qty = 0;
        while (it.hasNext()) {
            qty += ((StockLine) it.next()).qty;
        }
        return qty;
    }

    /**
     * Number of distinct codes. Repeated scans of one code count once.
     */
    public final int uniqueCodeCount() {
        return countByCode().size();
    }

    @Override
    public final int hashCode() {
        // id.hashCode() is called directly, so id must be non-null here.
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
