/*
 * Turns one delivery JSON object into a HandoverSession with one HandoverItem for each entry of
 * paketler, in array order.
 */
package app.common;

import app.ui.HandoverItem;
import app.ui.HandoverSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public abstract class DeliveryParser {
	public static HandoverSession parseDelivery(JSONObject json) throws JSONException {
		// Only id is required. A missing baslangic gives 0, and a missing firma, kurye or plaka
		// gives an empty string.
		String id = json.getString("id");
		Intrinsics.checkNotNullExpressionValue(id, "getString(...)");
		long start = json.optLong("baslangic");
		String company = json.optString("firma");
		Intrinsics.checkNotNullExpressionValue(company, "optString(...)");
		String courier = json.optString("kurye");
		Intrinsics.checkNotNullExpressionValue(courier, "optString(...)");
		String plate = json.optString("plaka");
		Intrinsics.checkNotNullExpressionValue(plate, "optString(...)");
		HandoverSession session = new HandoverSession(start, id, company, courier, plate);
		JSONArray array = json.optJSONArray("paketler");
		// A missing paketler array yields a session with no items.
		if(array == null) array = new JSONArray();

		int i = 0;
		for(int size = array.length(); i < size; i++) {
			JSONObject packageInfo = array.getJSONObject(i);
			// Each package must be an object with kod, otherwise JSONException is thrown. zaman
			// defaults to 0 and video to false.
			String code = packageInfo.getString("kod");
			Intrinsics.checkNotNullExpressionValue(code, "getString(...)");
			long timestamp = packageInfo.optLong("zaman");
			boolean hasVideo = packageInfo.optBoolean("video");
			HandoverItem item = new HandoverItem(code, timestamp, hasVideo);
			session.items.add(item);
		}

		return session;
	}
}
