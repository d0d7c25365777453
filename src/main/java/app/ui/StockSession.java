package app.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import b.ObjectUtils;
import q8.Intrinsics;

/**
 * One counting session: lines in the order they were added, plus start and end times. The name and
 * the end time can change after construction.
 */
public final class StockSession {
    public final boolean adetli;
    public long bitis;
    public final long baslangic;
    public String ad;
    public final String id;
    public final List satirlar;

    /**
     * Only bit 16 of the last argument is read. The name must not be null, and the line list
     * always starts empty.
     */
    public StockSession(String str, String str2, long j, boolean z, long j2, int i) {
        ArrayList arrayList = new ArrayList();
        Intrinsics.checkNotNullParameter(str2, "name");
        // Bit 16 of the flags selects the default end time of 0
        long j3 = (i & 16) != 0 ? 0L : j2;
        this.id = str;
        this.ad = str2;
        this.baslangic = j;
        this.adetli = z;
        this.bitis = j3;
        this.satirlar = arrayList;
    }

    /**
     * Each line is written compactly as k (code), q (qty) and t (time in ms). Any JSON exception
     * is rethrown unchecked.
     */
    public final JSONObject toJson() {
        try {
            JSONObject jSONObjectPut = new JSONObject().put("id", this.id).put("ad", this.ad).put("baslangic", this.baslangic).put("adetli", this.adetli).put("bitis", this.bitis);
            JSONArray jSONArray = new JSONArray();
            for (StockLine stockLine : (List<StockLine>) this.satirlar) {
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
    public final LinkedHashMap countByCode() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (StockLine stockLine : (List<StockLine>) this.satirlar) {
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
        return Intrinsics.areEqual(this.id, other2.id) && Intrinsics.areEqual(this.ad, other2.ad) && this.baslangic == other2.baslangic && this.adetli == other2.adetli && this.bitis == other2.bitis && Intrinsics.areEqual(this.satirlar, other2.satirlar);
    }

    /**
     * Sums quantities, not lines. Two lines of 3 give 6.
     */
    public final int getTotalQuantity() {
        Iterator it = this.satirlar.iterator();
        int qty = 0;
        while (it.hasNext()) {
            qty += ((StockLine) it.next()).qty;
        }
        return qty;
    }

    /**
     * Number of distinct codes. Repeated scans of one code count once.
     */
    public final int getUniqueCodeCount() {
        return countByCode().size();
    }

    @Override
    public final int hashCode() {
        // id.hashCode() is called directly, so id must be non-null here.
        return this.satirlar.hashCode() + ObjectUtils.hashLong(this.bitis, (Boolean.hashCode(this.adetli) + ObjectUtils.hashLong(this.baslangic, ObjectUtils.hashString(this.id.hashCode() * 31, 31, this.ad), 31)) * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("StockSession(id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.ad);
        sb.append(", startedMs=");
        sb.append(this.baslangic);
        sb.append(", adetli=");
        sb.append(this.adetli);
        sb.append(", endedMs=");
        sb.append(this.bitis);
        sb.append(", lines=");
        sb.append(this.satirlar);
        sb.append(")");
        return sb.toString();
    }

    // Rethrows any throwable unchanged without declaring checked exceptions
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
