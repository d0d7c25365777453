package com.bradetor.kargokolay.mobil;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** View lookups shared by MainActivityTest and ReportsTest (helper "main"). */
final class MainViews {
    private MainViews() {}

    /** Saves a PNG of the activity's window to target/screens/{name}.png (tests under NATIVE graphics). */
    static void shot(Activity a, String name) throws Exception {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        LicKit.shot(a, name);
    }

    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), type, out);
        }
    }

    /** The TextView (or Button) whose text is exactly {@code text}; fails when absent. */
    static TextView text(Activity a, String text) {
        return LicKit.find(a.getWindow().getDecorView(), text);
    }

    static boolean hasText(Activity a, String text) {
        return Screens.find(a.getWindow().getDecorView(), text) != null;
    }
}
