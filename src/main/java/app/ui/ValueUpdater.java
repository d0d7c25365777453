package app.ui;

import android.widget.TextView;

/**
 * Tuşlardan gelen değeri eski değere ekler (en fazla 6 karakter), ekranı günceller.
 * Bayrak açıksa ya da eski değer "0" ise yeni değer eskisinin yerini alır.
 */
public final class ValueUpdater implements p8.a_2 {
    public final q8.n_2 buffer;
    public final q8.j_2 flags;
    public final String suffix;
    public final TextView view;

    public ValueUpdater(q8.n_2 buffer, q8.j_2 flags, String suffix, TextView view) {
        this.buffer = buffer;
        this.flags = flags;
        this.suffix = suffix;
        this.view = view;
    }

    @Override
    public final Object c() {
        // Examples: "12" with "3" gives "123", "0" with "5" gives "5", and with the flag set the
        // result is just the suffix.
        String val = flags.O ? suffix : "0".equals(buffer.P) ? suffix : w8.e_2.w(6, buffer.P + suffix);
        buffer.P = val;
        // The flag applies to one key press only.
        flags.O = false;
        view.setText(val);
        return c8.i_2.a;
    }
}
