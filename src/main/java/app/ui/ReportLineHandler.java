package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradetor.kargokolay.mobil.ReportsActivity;
import com.bradetor.kargokolay.mobil.SettingsActivity;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Kind 0 collects regex matches from report lines into a map. Any other kind saves a chosen
 * auto-dim value.
 */
public final class ReportLineHandler implements p8.l_2 {
    public final int kind;
    public final Object target;
    public final Object extra;

    public ReportLineHandler(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object b(Object line) {
        c8.i_2 unit = c8.i_2.a;
        switch (kind) {
            case 0: {
                // Satır eşleşirse 1. grubu anahtar, 2. grubu sayı olarak haritaya ekler.
                q8.n_2 regexPattern = (q8.n_2) target;
                HashMap hashMap = (HashMap) extra;
                String str = (String) line;
                int i = ReportsActivity.DEFAULT_INDEX;
                q8.g_2.e(str, "line");
                q8.g_2.e(str, "input");
                Matcher matcher = ((Pattern) regexPattern.P).matcher(str);
                q8.g_2.d(matcher, "matcher(...)");
                // Only the first match in the line counts. A repeated key overwrites the earlier
                // value, and a non-numeric group 2 throws NumberFormatException.
                d5.l_2 findNext = !matcher.find(0) ? null : new d5.l_2(matcher, str);
                if (findNext != null) {
                    hashMap.put((String) ((w8.d_2) findNext.x()).get(1), Integer.parseInt((String) ((w8.d_2) findNext.x()).get(2)));
                }
                return unit;
            }
            default: {
                Context context = (SettingsActivity) target;
                List list = (List) extra;
                int intValue = ((Integer) line).intValue();
                int i2 = SettingsActivity.DEFAULT_INDEX;
                // The argument is an index into the list of values; an out-of-range index throws.
                int intValue2 = ((Number) list.get(intValue)).intValue();
                q8.g_2.e(context, "ctx");
                SharedPreferences.Editor edit = context.getSharedPreferences("ayarlar", 0).edit();
                edit.putInt("oto_karart_sn", intValue2).apply();
                return unit;
            }
        }
    }
}
