/*
 * Single-argument callback whose behaviour is chosen by kind, with arg giving the context each
 * kind needs. It covers JSON parsing, dp-to-pixel conversion, a duration label, collection element
 * text and appending to a list. Any other kind, including 4, takes the default branch, which
 * appends a string.
 */
package app.ui;

import android.app.Activity;

import app.common.DeliveryParser;
import app.report.CountParser;
import app.report.LocaleText;
import com.bradetor.kargokolay.mobil.LicenseActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// Türüne göre birkaç küçük dönüşüm yapan tek argümanlı geri çağırma.

public final class ActionFunction implements Function1 {
    public final int kind;
    public final Object arg;

    public ActionFunction(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object invoke(Object value) {
        try {
            switch (this.kind) {
                case 1: {
                    String json = (String) value;
                    Intrinsics.checkNotNullParameter(json, "t");
                    // An arg equal to "sayimlar" selects the count parser, and anything else the
                    // delivery parser.
                    return Intrinsics.areEqual(this.arg, "sayimlar") ? CountParser.parseCount(new JSONObject(json)) : DeliveryParser.parseDelivery(new JSONObject(json));
                }
                case 2: {
                    // The product is truncated, not rounded: 16 dp at a density of 2.75 gives 44
                    // px, and 15 dp gives 41 (41.25).
                    return (int) (((Integer) value).intValue() * ((Activity) this.arg).getResources().getDisplayMetrics().density);
                }
                case 3: {
                    int dp = ((Integer) value).intValue();
                    return UiFactory.dp((LicenseActivity) this.arg, dp);
                }
                case 5: {
                    List durations = (List) this.arg;
                    int position = ((Integer) value).intValue();
                    int seconds = ((Number) durations.get(position)).intValue();
                    if (seconds == 0) {
                        return LocaleText.pick("Kapal\u0131", "Off");
                    }
                    // Values under 60 are shown in seconds, and larger ones as whole minutes by
                    // integer division, so 90 becomes "1 min" and 45 becomes "45 s".
                    return (seconds < 60 ? seconds : seconds / 60) + " " + (seconds < 60 ? LocaleText.pick("sn", "s") : LocaleText.pick("dk", "min"));
                }
                case 6: {
                    // Comparing by reference prints a placeholder when a collection contains
                    // itself, which prevents endless recursion while its text is built.
                    return value == this.arg ? "(this Collection)" : String.valueOf(value);
                }
                default: {
                    String text = (String) value;
                    Intrinsics.checkNotNullParameter(text, "it");
                    ((ArrayList) this.arg).add(text);
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Checked istisnaları (ör. JSONException) sarmadan yeniden fırlatır.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
