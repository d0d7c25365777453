/*
 * A counting session holds a list of scanned lines. Totals per code are computed from that list on
 * every call, never stored. The session converts to and from a JSON object with short Turkish
 * keys, and lines are written as k/q/t objects.
 */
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
        val totals = LinkedHashMap<String, Int>()
        // Lines A×2, B×1, A×3 give {A=5, B=1}. LinkedHashMap keeps A before B because A was seen
        // first.
        for (line in lines) totals[line.code] = (totals[line.code] ?: 0) + line.qty
        return totals
    }
    /**
     * Counts distinct codes by rebuilding the totals map on each access.
     */
    val items get() = totals().size
    val totalQty get() = lines.sumOf { it.qty }

    fun toJson(): JSONObject {
        val lineArray = JSONArray()
        for (line in lines) lineArray.put(JSONObject().put("k", line.code).put("q", line.qty).put("t", line.timeMs))
        return JSONObject()
            .put("id", id).put("ad", name).put("baslangic", startedMs)
            .put("adetli", adetli).put("bitis", endedMs).put("satirlar", lineArray)
    }

    companion object {
        @Throws(JSONException::class)
        fun fromJson(json: JSONObject): StockSession {
            // Only "id" is required and throws if absent. A missing name becomes an empty string,
            // and missing numbers or flags become 0 or false.
            val session = StockSession(
                json.getString("id"), json.optString("ad"),
                json.optLong("baslangic"), json.optBoolean("adetli"), json.optLong("bitis"))
            val lineArray = json.optJSONArray("satirlar") ?: JSONArray()
            for (i in 0 until lineArray.length()) {
                val line = lineArray.getJSONObject(i)
                // A line without "q" counts as quantity 1. A line without "k" throws
                // JSONException.
                session.lines.add(StockLine(line.getString("k"), line.optInt("q", 1), line.optLong("t")))
            }
            return session
        }
    }
}
