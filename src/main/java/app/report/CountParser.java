package app.report;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.StockLine;
import app.ui.StockSession;

/** Bir stok sayımını JSON'dan okur (StockSession.toJson'un tersi). */
public final class CountParser {

    /**
     * A missing "id", or a line with no "k", throws JSONException. Other fields default to "", 0
     * or false, and a line with no "q" counts as 1.
     */
    public static StockSession parseCount(JSONObject json) throws JSONException {
        StockSession s = new StockSession(json.getString("id"), json.optString("ad"),
                json.optLong("baslangic"), json.optBoolean("adetli"), json.optLong("bitis"), 0);
        JSONArray arr = json.optJSONArray("satirlar");
        if (arr == null) arr = new JSONArray();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);
            s.lines.add(new StockLine(o.getString("k"), o.optInt("q", 1), o.optLong("t")));
        }
        return s;
    }
}
