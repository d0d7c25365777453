/*
 * Handles one quantity keypad key. The entry string and a pending flag live in shared Kotlin Ref
 * holders, so every task built over the same refs edits one value. Each call writes the new value
 * to the TextView.
 */
package app.ui;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/** Stok ekranı miktar tuşları: 0 son haneyi siler · 1 değeri "1" yapar · diğeri sona 0 ekler (en çok 6 hane). */
public final class KeypadTask implements Function0 {

    public final int index;
    public final Ref.ObjectRef input;
    public final Ref.BooleanRef pending;
    public final TextView view;

    public KeypadTask(Ref.ObjectRef input, Ref.BooleanRef pending, TextView view, int index) {
        this.index = index;
        this.input = input;
        this.pending = pending;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (index) {
            case 0: {
                // input.element must already hold a String, or the cast fails.
                String mevcut = (String) input.element;
                // Deleting from a single character leaves "0" rather than an empty string, for
                // example "10" becomes "1" and "1" becomes "0".
                String yeni = mevcut.length() > 1 ? StringsKt.take(mevcut, mevcut.length() - 1) : "0";
                input.element = yeni;
                pending.element = false;
                view.setText(yeni);
                return unit; }
            case 1: {
                input.element = "1";
                pending.element = true;
                view.setText("1");
                return unit; }
            default: {
                String yeni = "0";
                // take caps the appended result at six characters, so "100000" plus a zero stays
                // "100000". When pending is true the value becomes "0" instead.
                if (!pending.element) yeni = StringsKt.take(input.element + "0", 6);
                input.element = yeni;
                pending.element = false;
                view.setText(yeni);
                return unit; }
        }
    }
}
