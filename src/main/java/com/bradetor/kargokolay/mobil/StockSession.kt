package com.bradetor.kargokolay.mobil

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** Bir oturum = bir sayım turu. */
data class StockSession(
    val id: String,
    var name: String,
    val startedMs: Long,
    val adetli: Boolean,
    var endedMs: Long = 0,
    val lines: MutableList<StockLine> = mutableListOf(),
) {
    /** Kod başına toplam adet (kodların ilk görülme sırasıyla). */
    fun totals(): LinkedHashMap<String, Int> {
        val m = LinkedHashMap<String, Int>()
        // Example: lines A×2, B×1, A×3 give {A=5, B=1}, with A first.
        for (l in lines) m[l.code] = (m[l.code] ?: 0) + l.qty
        return m
    }
    /**
     * This is the number of distinct codes, recomputed on every access.
     */
    val items get() = totals().size
    val totalQty get() = lines.sumOf { it.qty }

    fun toJson(): JSONObject {
        val arr = JSONArray()
        // The short keys must match the ones fromJson reads.
        for (l in lines) arr.put(JSONObject().put("k", l.code).put("q", l.qty).put("t", l.timeMs))
        return JSONObject()
            .put("id", id).put("ad", name).put("baslangic", startedMs)
            .put("adetli", adetli).put("bitis", endedMs).put("satirlar", arr)
    }

    companion object {
        @Throws(JSONException::class)
        fun fromJson(j: JSONObject): StockSession {
            // A missing "id" throws JSONException. Other fields default to "", 0 or false.
            val s = StockSession(
                j.getString("id"), j.optString("ad"),
                j.optLong("baslangic"), j.optBoolean("adetli"), j.optLong("bitis"))
            val arr = j.optJSONArray("satirlar") ?: JSONArray()
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                // A line with no "q" counts as 1. A line with no "k" throws.
                s.lines.add(StockLine(o.getString("k"), o.optInt("q", 1), o.optLong("t")))
            }
            return s
        }
    }
}
