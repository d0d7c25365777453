/*
 * Two-argument callback chosen by kind, with arg as its context. Kind 0 shows a long toast after
 * compression, using only the failure count. Any other kind finds the next single-character
 * delimiter from a start index in a character sequence.
 */
package app.ui;

import android.widget.Toast;

import app.report.LocaleText;
import com.bradetor.kargokolay.mobil.SettingsActivity;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

// Türüne göre sıkıştırma sonucu bildirimini gösterir ya da ayraç konumunu arar.

public final class ToastCallback implements Function2 {
    public final int kind;
    public final Object arg;

    public ToastCallback(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0: {
                List list = (List) first;
                int failed = ((Integer) second).intValue();
                // Only the failure count is used, and the list is only checked for null.
                Intrinsics.checkNotNullParameter(list, "<unused var>");
                // A count of zero shows plain "Done". Otherwise the count is put into the text.
                Toast.makeText((SettingsActivity) this.arg, failed == 0 ? LocaleText.pick("Tamamland\u0131", "Done") : LocaleText.pick("Tamamland\u0131, " + failed + " kay\u0131t s\u0131k\u0131\u015ft\u0131r\u0131lamad\u0131", "Done, " + failed + " recordings could not be compressed"), Toast.LENGTH_LONG).show();
                return Unit.INSTANCE;
            }
            default: {
                CharSequence charSequence = (CharSequence) first;
                int startIndex = ((Integer) second).intValue();
                Intrinsics.checkNotNullParameter(charSequence, "$this$DelimitedRangesSequence");
                // The search looks for any character in the arg array, starting at startIndex and
                // case-sensitive.
                int index = StringsKt.indexOfAny(charSequence, (char[]) this.arg, startIndex, false);
                // Every delimiter is one character long, so the pair is (index, 1). Searching
                // "a,b" for ',' from 0 gives (1, 1), and null means there are no more delimiters.
                return index < 0 ? null : new Pair(Integer.valueOf(index), 1);
            }
        }
    }
}
