/*
 * Sets a view's padding from fixed base values whenever window insets are applied. Only the top
 * and bottom edges can add an inset, each when its flag is set, using the combined system-bar and
 * display-cutout insets. Left and right padding stay at their base values. The insets are returned
 * unchanged.
 */
package app.ui;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import kotlin.jvm.internal.Intrinsics;

public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
    public final boolean applyBottomInset;
    public final boolean applyTopInset;
    public final int paddingLeft;
    public final int paddingRight;
    public final int paddingBottom;
    public final int paddingTop;

    public InsetsPaddingListener(int paddingLeft, int paddingTop, boolean applyTopInset, int paddingRight, int paddingBottom, boolean applyBottomInset) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.applyTopInset = applyTopInset;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.applyBottomInset = applyBottomInset;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The larger of the system-bar and display-cutout insets on each side.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        Intrinsics.checkNotNullExpressionValue(bars, "getInsets(...)");
        int bottomInset = 0;
        int topInset = this.applyTopInset ? bars.top : 0;
        int bottom = this.paddingBottom;
        int top = this.paddingTop + topInset;
        if (this.applyBottomInset) {
            bottomInset = bars.bottom;
        }
        // Padding is rebuilt from the base values on every call, so repeated passes don't add up.
        // For example, a base top of 8 with a top inset of 24 gives 32 when applyTopInset is true,
        // and stays 8 when it is false.
        view.setPadding(this.paddingLeft, top, this.paddingRight, bottom + bottomInset);
        return insets;
    }
}
