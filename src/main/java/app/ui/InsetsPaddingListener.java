package app.ui;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adds system-bar insets to the top and bottom padding only when the flags are set. Left and right
 * never receive insets.
 */
public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
    public final boolean applyBottomInset;
    public final boolean applyTopInset;
    public final int paddingLeft;
    public final int paddingRight;
    public final int paddingBottom;
    public final int paddingTop;

    /**
     * Argument order is left, top, applyTop, right, bottom, applyBottom.
     */
    public InsetsPaddingListener(int i, int i2, boolean z, int i3, int i4, boolean z2) {
        this.paddingLeft = i;
        this.paddingTop = i2;
        this.applyTopInset = z;
        this.paddingRight = i3;
        this.paddingBottom = i4;
        this.applyBottomInset = z2;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Intrinsics.checkNotNullParameter(view, "view");
        // 135: system bars and display cutout
        Insets insets3 = insets.getInsets(135);
        Intrinsics.checkNotNullExpressionValue(insets3, "getInsets(...)");
        int i = 0;
        int i2 = this.applyTopInset ? insets3.top : 0;
        int i3 = this.paddingBottom;
        int i4 = this.paddingTop + i2;
        if (this.applyBottomInset) {
            i = insets3.bottom;
        }
        // Base padding is stored, so repeated inset passes never add up. The insets are returned
        // unchanged for child views.
        view.setPadding(this.paddingLeft, i4, this.paddingRight, i3 + i);
        return insets;
    }
}
