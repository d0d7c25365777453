/*
 * Function1 that converts one input value, chosen by kind, into one of these: a path segment, a
 * parsed delivery, a tag label, a hex byte, a minutes or percent label, an entry label or a parsed
 * count. Each input is cast to the type its kind expects, so a wrongly typed input throws
 * ClassCastException.
 */
package app.ui;

import app.common.DeliveryParser;
import app.report.CountParser;
import app.report.LocaleText;
import app.report.TagRegistry;
import java.util.Arrays;
import java.util.Map;
import org.json.JSONObject;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// Maps a single value to its result; kind selects the mapping.
public final class ResultMapper implements Function1 {
    /**
     * Kinds 1, 2 and 3 behave the same, as do kind 11 and every kind above 11.
     */
    public final int kind;

    public ResultMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object input) {
        try {
            switch (kind) {
                case 0: {
                    String text = (String) input;
                    Intrinsics.checkNotNullParameter(text, "it");
                    return CloudSyncHelper.encodePathSegment(text);
                }
                case 1: {
                    String text = (String) input;
                    Intrinsics.checkNotNullParameter(text, "t");
                    // new JSONObject throws JSONException on malformed text, and the catch below
                    // rethrows it unchanged.
                    return DeliveryParser.parseDelivery(new JSONObject(text));
                }
                case 2: {
                    String text = (String) input;
                    Intrinsics.checkNotNullParameter(text, "it");
                    return DeliveryParser.parseDelivery(new JSONObject(text));
                }
                case 3: {
                    String text = (String) input;
                    Intrinsics.checkNotNullParameter(text, "it");
                    return DeliveryParser.parseDelivery(new JSONObject(text));
                }
                case 4: {
                    String text = (String) input;
                    Intrinsics.checkNotNullParameter(text, "it");
                    return TagRegistry.label(text);
                }
                case 5: {
                    Byte octet = (Byte) input;
                    Object[] formatArgs = new Object[1];
                    formatArgs[0] = octet;
                    octet.byteValue();
                    // Formats the byte as two lowercase hex digits, with negative bytes shown as
                    // their unsigned value: 10 gives "0a" and -1 gives "ff".
                    return String.format("%02x", Arrays.copyOf(formatArgs, 1));
                }
                case 6: {
                    int minutes = (Integer) input;
                    // Builds two forms of the label from the same number, for example 5 gives "5
                    // dk" and "5 min", and LocaleText.pick returns one of them.
                    return LocaleText.pick(minutes + " dk", minutes + " min");
                }
                case 7: {
                    int percent = (Integer) input;
                    // The percent sign comes before the number, so 45 gives "%45".
                    return "%" + percent;
                }
                case 8: {
                    int percent = (Integer) input;
                    return "%" + percent;
                }
                case 9: {
                    int percent = (Integer) input;
                    return "%" + percent;
                }
                case 10: {
                    Map.Entry entry = (Map.Entry) input;
                    Intrinsics.checkNotNullParameter(entry, "it");
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    // Key and value are joined by three spaces and a multiplication sign, so key
                    // "A" with value 3 gives "A   ×3".
                    return key + "   \u00d7" + value;
                }
                case 11: {
                    String text = (String) input;
                    Intrinsics.checkNotNullParameter(text, "it");
                    return CountParser.parseCount(new JSONObject(text));
                }
                default: {
                    String text = (String) input;
                    Intrinsics.checkNotNullParameter(text, "it");
                    return CountParser.parseCount(new JSONObject(text));
                }
            }
        } catch (Throwable thrown) {
            // Every Throwable, checked or not, leaves invoke as it was thrown, without any
            // wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
