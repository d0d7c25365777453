package app.ui;

import android.widget.TextView;

/** Stok ekranı miktar tuşları: 0 son haneyi siler · 1 değeri "1" yapar · diğeri sona 0 ekler (en çok 6 hane). */
public final class KeypadTask implements p8.a_2 {

    public final int index;
    public final q8.n_2 input;
    public final q8.j_2 pending;
    public final TextView view;

    public KeypadTask(q8.n_2 input, q8.j_2 pending, TextView view, int index) {
        this.index = index;
        this.input = input;
        this.pending = pending;
        this.view = view;
    }

    @Override
    public final Object c() {
        c8.i_2 unit = c8.i_2.a;
        switch (index) {
            case 0: {
                String mevcut = (String) input.P;
                // Deleting from a one-character value leaves "0", so the field never becomes
                // empty.
                String yeni = mevcut.length() > 1 ? w8.e_2.w(mevcut.length() - 1, mevcut) : "0";
                input.P = yeni;
                pending.O = false;
                view.setText(yeni);
                return unit; }
            case 1: {
                input.P = "1";
                // pending marks a freshly set "1"; the next 0 key replaces it with "0" instead of
                // appending.
                pending.O = true;
                view.setText("1");
                return unit; }
            default: {
                String yeni = "0";
                if (!pending.O) yeni = w8.e_2.w(6, input.P + "0");
                input.P = yeni;
                pending.O = false;
                view.setText(yeni);
                return unit; }
        }
    }
}
