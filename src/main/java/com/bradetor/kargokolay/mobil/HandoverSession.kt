package com.bradetor.kargokolay.mobil

import org.json.JSONArray
import org.json.JSONObject

/** Bir teslim oturumu (firma + kurye + plaka + ayrılan paketler). */
data class HandoverSession(
    val id: String,
    val startedMs: Long,
    var company: String,
    var courier: String,
    var plate: String,
    val items: MutableList<HandoverItem> = mutableListOf(),
) {
    /**
     * These keys must stay in step with the ones fromJson reads.
     */
    fun toJson(): JSONObject {
        val arr = JSONArray()
        for (i in items) arr.put(JSONObject().put("kod", i.code).put("zaman", i.timeMs).put("video", i.hasVideo))
        return JSONObject()
            .put("id", id).put("baslangic", startedMs)
            .put("firma", company).put("kurye", courier).put("plaka", plate)
            .put("paketler", arr)
    }
    companion object {
        /**
         * Only "id" and each package's "kod" are required and throw if absent; other fields fall
         * back to 0, an empty string or false, and a missing "paketler" gives no items.
         */
        fun fromJson(j: JSONObject): HandoverSession =
            HandoverSession(j.getString("id"), j.optLong("baslangic"),
                j.optString("firma"), j.optString("kurye"), j.optString("plaka")).also { s ->
                val arr = j.optJSONArray("paketler") ?: JSONArray()
                for (i in 0 until arr.length()) {
                    val o = arr.getJSONObject(i)
                    s.items.add(HandoverItem(o.getString("kod"), o.optLong("zaman"), o.optBoolean("video")))
                }
            }
    }
}
