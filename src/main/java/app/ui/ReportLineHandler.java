package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradetor.kargokolay.mobil.SettingsActivity;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

/**
 * Kind 0 collects regex matches from report lines into a map. Any other kind saves a chosen
 * auto-dim value.
 */
public final class ReportLineHandler implements Function1 {
    public final int kind;
    public final Object target;
    public final Object extra;

    public ReportLineHandler(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object line) {
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                // Satır eşleşirse 1. grubu anahtar, 2. grubu sayı olarak haritaya ekler.
                Regex regexPattern = (Regex) target;
                HashMap hashMap = (HashMap) extra;
                String str = (String) line;
                Intrinsics.checkNotNullParameter(str, "line");
                Matcher matcher = regexPattern.toPattern().matcher(str);
                // Only the first match in the line counts. A repeated key overwrites the earlier
                // value, and a non-numeric group 2 throws NumberFormatException.
                if (matcher.find(0)) {
                    hashMap.put(matcher.group(1), Integer.parseInt(matcher.group(2)));
                }
                return unit;
            }
            default: {
                Context context = (SettingsActivity) target;
                List list = (List) extra;
                int intValue = ((Integer) line).intValue();
                // The argument is an index into the list of values; an out-of-range index throws.
                int intValue2 = ((Number) list.get(intValue)).intValue();
                Intrinsics.checkNotNullParameter(context, "ctx");
                SharedPreferences.Editor edit = context.getSharedPreferences("ayarlar", 0).edit();
                edit.putInt("oto_karart_sn", intValue2).apply();
                return unit;
            }
        }
    }
}
