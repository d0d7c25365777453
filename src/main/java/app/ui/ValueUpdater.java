package app.ui;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * Tuşlardan gelen değeri eski değere ekler (en fazla 6 karakter), ekranı günceller.
 * Bayrak açıksa ya da eski değer "0" ise yeni değer eskisinin yerini alır.
 */
public final class ValueUpdater implements Function0 {
    public final Ref.ObjectRef<String> buffer;
    public final Ref.BooleanRef flags;
    public final String suffix;
    public final TextView view;

    public ValueUpdater(Ref.ObjectRef<String> buffer, Ref.BooleanRef flags, String suffix, TextView view) {
        this.buffer = buffer;
        this.flags = flags;
        this.suffix = suffix;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        // Examples: "12" with "3" gives "123", "0" with "5" gives "5", and with the flag set the
        // result is just the suffix.
        String value = flags.element ? suffix : "0".equals(buffer.element) ? suffix : StringsKt.take(buffer.element + suffix, 6);
        buffer.element = value;
        // The flag applies to one key press only.
        flags.element = false;
        view.setText(value);
        return Unit.INSTANCE;
    }
}
