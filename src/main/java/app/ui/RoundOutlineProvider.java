/*
 * Gives a view a rounded-rectangle outline covering its full bounds, with a corner radius of
 * UiFactory.dp(activity, 16). Width and height are read on each call, so the outline follows the
 * view's current size whenever the outline is recomputed.
 */
package app.ui;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.bradetor.kargokolay.mobil.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class RoundOutlineProvider extends ViewOutlineProvider {
    public final MainActivity activity;

    public RoundOutlineProvider(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        Intrinsics.checkNotNullParameter(view, "v");
        Intrinsics.checkNotNullParameter(outline, "o");
        int width = view.getWidth();
        int height = view.getHeight();
        outline.setRoundRect(0, 0, width, height, UiFactory.dp(this.activity, 16));
    }
}
