/*
 * Applies one value by kind and returns Unit. Kind 0 treats target as a Regex and extra as a
 * HashMap, and records a match from each line it receives. Any other kind treats target as the
 * settings screen and extra as a list of second counts. It saves the entry at the chosen position
 * under oto_karart_sn in the ayarlar preferences.
 */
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
    public final Object invoke(Object value) {
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                // Satır eşleşirse 1. grubu anahtar, 2. grubu sayı olarak haritaya ekler.
                Regex regexPattern = (Regex) target;
                HashMap matches = (HashMap) extra;
                String line = (String) value;
                Intrinsics.checkNotNullParameter(line, "line");
                Matcher matcher = regexPattern.toPattern().matcher(line);
                // find looks for the first match anywhere in the line, not a full-line match. A
                // second group that is not a plain int makes parseInt throw NumberFormatException,
                // and a repeated key overwrites the earlier count.
                if (matcher.find(0)) {
                    matches.put(matcher.group(1), Integer.parseInt(matcher.group(2)));
                }
                return unit;
            }
            default: {
                Context context = (SettingsActivity) target;
                List seconds = (List) extra;
                int position = ((Integer) value).intValue();
                // The position indexes the list directly, so it must be within its bounds. For
                // example, the list [15, 30, 60] with position 1 stores 30.
                int dimSeconds = ((Number) seconds.get(position)).intValue();
                Intrinsics.checkNotNullParameter(context, "ctx");
                SharedPreferences.Editor editor = context.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).edit();
                editor.putInt("oto_karart_sn", dimSeconds).apply();
                return unit;
            }
        }
    }
}
