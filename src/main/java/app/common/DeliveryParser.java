package app.common;

import app.ui.HandoverItem;
import app.ui.HandoverSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeliveryParser {
	public static ComponentFactory instance;

	/**
	 * Only "id" and each package's "kod" are required, and a missing one throws JSONException.
	 * Absent numbers become 0, absent strings empty and the video flag false. A missing "paketler"
	 * gives a session with no items.
	 */
	public static HandoverSession parseDelivery(JSONObject obj) throws JSONException {
		String id = obj.getString("id");
		q8.g_2.d(id, "getString(...)");
		long start = obj.optLong("baslangic");
		String company = obj.optString("firma");
		q8.g_2.d(company, "optString(...)");
		String courier = obj.optString("kurye");
		q8.g_2.d(courier, "optString(...)");
		String plate = obj.optString("plaka");
		q8.g_2.d(plate, "optString(...)");
		HandoverSession session = new HandoverSession(start, id, company, courier, plate);
		JSONArray array = obj.optJSONArray("paketler");
		if(array == null) array = new JSONArray();

		int i = 0;
		for(int size = array.length(); i < size; i++) {
			// Each array entry must be an object, or getJSONObject throws.
			JSONObject packageInfo = array.getJSONObject(i);
			String code = packageInfo.getString("kod");
			q8.g_2.d(code, "getString(...)");
			long timestamp = packageInfo.optLong("zaman");
			boolean hasVideo = packageInfo.optBoolean("video");
			HandoverItem item = new HandoverItem(code, timestamp, hasVideo);
			session.items.add(item);
		}

		return session;
	}
}
