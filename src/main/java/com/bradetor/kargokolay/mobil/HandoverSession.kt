/*
 * Holds one handover session and its item list, and converts it to and from a JSONObject with
 * Turkish keys. toJson() nests each item in a "paketler" array, and fromJson() rebuilds the
 * session from that array. Optional fields fall back to 0, "" or false, while a missing "id" or
 * item "kod" makes getString throw.
 */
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
    fun toJson(): JSONObject {
        val packages = JSONArray()
        for (item in items) packages.put(JSONObject().put("kod", item.code).put("zaman", item.timeMs).put("video", item.hasVideo))
        return JSONObject()
            .put("id", id).put("baslangic", startedMs)
            .put("firma", company).put("kurye", courier).put("plaka", plate)
            .put("paketler", packages)
    }
    companion object {
        fun fromJson(json: JSONObject): HandoverSession =
            HandoverSession(json.getString("id"), json.optLong("baslangic"),
                json.optString("firma"), json.optString("kurye"), json.optString("plaka")).also { session ->
                val packages = json.optJSONArray("paketler") ?: JSONArray()
                // If "paketler" is missing, the loop never runs and the session has an empty item
                // list.
                for (i in 0 until packages.length()) {
                    val item = packages.getJSONObject(i)
                    session.items.add(HandoverItem(item.getString("kod"), item.optLong("zaman"), item.optBoolean("video")))
                }
            }
    }
}
