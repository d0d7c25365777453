/*
 * Builds the app's views in code from a fixed colour palette, converting sizes through dp().
 * setScrollableContent puts together a whole screen, a dark header with a back arrow and title
 * above a weighted ScrollView holding the caller's content, and sets it as the activity's view.
 * Both button variants start from createButton's shared text, sizing and click wiring and add a
 * rounded ripple background. Window insets become padding through applyInsets, whose flag bits
 * switch off the top or bottom edge.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import kotlin.jvm.functions.Function0;

public final class UiFactory {

    public static final int colorDark   = Color.parseColor("#0F172A");

    static {
        // Ayrıştırılır ama saklanmaz
        Color.parseColor("#0EA5E9");
    }

    public static final int colorPrimary  = Color.parseColor("#0284C7");
    public static final int colorAmber   = Color.parseColor("#F59E0B");
    public static final int colorSurface = Color.parseColor("#F3F4F6");
    public static final int colorText    = Color.parseColor("#111827");
    public static final int colorMuted   = Color.parseColor("#6B7280");
    public static final int colorBorder  = Color.parseColor("#E5E7EB");
    public static final int colorSuccess = Color.parseColor("#16A34A");
    public static final int colorDanger  = Color.parseColor("#DC2626");

    /** Kayan-sistem çubuğu çakışmasını önle (durum çubuğu + gezinme çubuğu). */
    public static void applyPaddingInsets(LinearLayout layout, boolean top, boolean bottom) {
        // The base padding is read before the listener is attached and is passed to it together
        // with the per-edge flags.
        final int pl = layout.getPaddingLeft(), pt = layout.getPaddingTop();
        final int pr = layout.getPaddingRight(), pb = layout.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(layout, new InsetsPaddingListener(pl, pt, top, pr, pb, bottom));
        ViewCompat.requestApplyInsets(layout); // insetleri yeniden iste
    }

    public static LinearLayout.LayoutParams createParams(int h, int topDp, Context ctx, int apply) {
        // Each bit of apply overrides one argument: 2 forces WRAP_CONTENT height, 4 zeroes the top
        // margin and 8 skips setting it. h is in pixels, not dp. Example: h 120, topDp 12, apply 2
        // gives WRAP_CONTENT height and a topMargin of dp(12).
        int height = (apply & 2) != 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : h;
        int marginDp = (apply & 4) != 0 ? 0 : topDp;
        Context marginCtx = (apply & 8) != 0 ? null : ctx;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height, 0f);
        if (marginCtx != null) lp.topMargin = dp(marginCtx, marginDp);
        return lp;
    }

    public static LinearLayout createColumn(Context ctx) {
        LinearLayout col = new LinearLayout(ctx);
        col.setOrientation(LinearLayout.VERTICAL);
        col.setPadding(dp(ctx, 16), dp(ctx, 16), dp(ctx, 16), dp(ctx, 24));
        return col;
    }

    public static LinearLayout createHeader(AppCompatActivity a, String title) {
        LinearLayout h = new LinearLayout(a);
        h.setOrientation(LinearLayout.HORIZONTAL);
        h.setGravity(Gravity.CENTER_VERTICAL);
        h.setBackgroundColor(colorDark);
        h.setPadding(dp(a, 6), dp(a, 10), dp(a, 16), dp(a, 10));

        // Yeterince büyük dokunma hedefi olan belirgin bir geri ok (‹).
        TextView back = new TextView(a);
        back.setText("‹"); // ‹
        back.setTextSize(34);
        back.setTextColor(Color.WHITE);
        back.setGravity(Gravity.CENTER);
        back.setPadding(dp(a, 14), 0, dp(a, 14), dp(a, 4));
        // The arrow is the clickable element, and its taps go to NavClickListener with mode 3.
        back.setOnClickListener(new NavClickListener(a, 3));
        h.addView(back);

        h.addView(createLabel(a, title, 19f, Color.WHITE, true));
        applyInsets(h, 4); // yalnız üst boşluk: durum çubuğu çakışmasını önle
        return h;
    }

    public static Button createPrimaryButton(Context ctx, String label, Function0<?> listener) {
        Button btn = createButton(ctx, label, listener);
        btn.setTextColor(Color.WHITE);

        GradientDrawable bg = createRoundedBackground(colorPrimary, 14, ctx, null);
        // The ripple is translucent white (alpha 0x44); with a null mask it stays inside the 14dp
        // rounded shape.
        ColorStateList ripple = ColorStateList.valueOf(0x44FFFFFF);
        btn.setBackground(new RippleDrawable(ripple, bg, null));
        return btn;
    }

    public static Button createSecondaryButton(Context ctx, String label, Function0<?> listener) {
        Button btn = createButton(ctx, label, listener);
        btn.setTextColor(colorText);

        GradientDrawable bg = createRoundedBackground(Color.WHITE, 14, ctx, colorBorder);
        // The ripple is translucent black over a white fill with a 1dp border.
        ColorStateList ripple = ColorStateList.valueOf(0x22000000);
        btn.setBackground(new RippleDrawable(ripple, bg, null));
        return btn;
    }

    // Ortak içerik sarmalı + kaydırılabilir alan.
    public static void setScrollableContent(AppCompatActivity a, String title, LinearLayout content) {
        LinearLayout root = new LinearLayout(a);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(colorSurface);
        root.addView(createHeader(a, title));

        // fillViewport stretches the content to at least the visible height, so short content
        // still fills the screen.
        ScrollView sc = new ScrollView(a);
        sc.setFillViewport(true);
        // content must not have a parent yet; the ScrollView takes this single child.
        sc.addView(content);
        // Height 0 with weight 1 gives the scroll area all the space left below the header.
        root.addView(sc, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        applyInsets(root, 2); // yalnız alt boşluk
        a.setContentView(root);
    }

    public static LinearLayout createCard(Context ctx) {
        LinearLayout card = new LinearLayout(ctx);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackground(createRoundedBackground(Color.WHITE, 16, ctx, colorBorder));
        card.setPadding(dp(ctx, 16), dp(ctx, 14), dp(ctx, 16), dp(ctx, 14));
        card.setElevation(dp(ctx, 1));
        return card;
    }

    public static TextView createLabel(Context ctx, String text, float size, int color, boolean bold) {
        TextView tv = new TextView(ctx);
        tv.setText(text);
        // TextView.setTextSize(float) takes sp, so the size follows the user's font scale.
        tv.setTextSize(size);
        tv.setTextColor(color);
        if (bold) tv.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
        return tv;
    }

    public static Button createButton(Context ctx, String label, Function0<?> listener) {
        Button b = new Button(ctx);
        b.setText(label);
        b.setAllCaps(false);
        b.setTextSize(15f);
        b.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        b.setStateListAnimator(null); // gölge/büyüme yok — metin çerçeveye uysun
        // Both minimums are set, the TextView one and the View one used in measuring, so neither
        // lets the button go below 50dp.
        b.setMinHeight(dp(ctx, 50));
        b.setMinimumHeight(dp(ctx, 50));
        b.setPadding(dp(ctx, 16), 0, dp(ctx, 16), 0);
        // The Kotlin callback is wrapped in NavigationClickListener with mode 2 instead of being
        // called directly.
        b.setOnClickListener(new NavigationClickListener(listener, 2));
        return b;
    }

    public static GradientDrawable createRoundedBackground(int fill, int radiusDp, Context ctx, Integer strokeColor) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fill);
        gd.setCornerRadius(dp(ctx, radiusDp));
        // A null strokeColor means no border is drawn.
        if (strokeColor != null) gd.setStroke(dp(ctx, 1), strokeColor);
        return gd;
    }

    public static int dp(Context ctx, int v) {
        // The product is truncated, not rounded: at density 2.75, dp(16) = 44 and dp(1) = 2.
        return (int) (v * ctx.getResources().getDisplayMetrics().density);
    }

    /** 2 biti üst, 4 biti alt kenar boşluğunun uygulanmasını kapatır. */
    public static void applyInsets(LinearLayout layout, int apply) {
        // Example: apply 4 keeps top padding and drops the bottom, as createHeader uses; apply 2
        // does the reverse, as in setScrollableContent; apply 6 drops both.
        applyPaddingInsets(layout,!((apply & 2) !=0), !((apply & 4) != 0));
    }
}
