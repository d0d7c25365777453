/*
 * Draws a simple bar chart from the public values and labels lists. onDraw splits the width into
 * one equal slot per value and scales every bar against the largest value. It then draws the
 * number above each bar and its label below it. New lists set through the fields or setters take
 * effect the next time onDraw runs.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.bradetor.kargokolay.mobil.ReportsActivity;

import java.util.List;

/** Sade sütun grafik. */
public final class BarChartView extends View {

    /**
     * Empty by default, so onDraw draws nothing until values are set. labels is read at the same
     * index as values.
     */
    public List<Integer> values = List.of();
    public List<String> labels = List.of();
    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    {
        // Colours and alignment are fixed once per instance, while text sizes depend on density
        // and are set in onDraw. CENTER alignment makes the x given to drawText the middle of each
        // bar.
        barPaint.setColor(UiFactory.colorPrimary);
        labelPaint.setColor(UiFactory.colorMuted);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(UiFactory.colorText);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setFakeBoldText(true);
    }

    public BarChartView(ReportsActivity ctx) { super(ctx); }

    @Override public final void onDraw(Canvas canvas) {
        // With no values there is no slot width to compute, since size zero would be the divisor,
        // so nothing is drawn.
        if (values.isEmpty()) return;
        float density = getResources().getDisplayMetrics().density;
        labelPaint.setTextSize(11 * density);
        valuePaint.setTextSize(12 * density);
        float w = getWidth(), h = getHeight();
        float altBos = 20 * density, ustBos = 20 * density;
        int max = values.stream().mapToInt(Integer::intValue).max().orElse(1);
        // Clamping to at least 1 keeps the height division from dividing by zero. For example, if
        // all values are 0, max becomes 1 and every bar has height 0.
        max = Math.max(1, max);
        // Example: width 600 with 4 values gives slot 150 and bars 82.5 px wide, centred at 75,
        // 225, 375 and 525.
        float slot = w / values.size();
        float cubuk = slot * 0.55f;
        for (int i = 0; i < values.size(); i++) {
            float merkez = slot * i + slot / 2f;
            // Bars scale to the space between the two 20 dp margins; with h 300 and density 2 that is
            // 220 px, so a value of 5 with max 10 is 110 px tall.
            float yuk = (h - altBos - ustBos) * values.get(i) / (float) max;
            canvas.drawRoundRect(merkez - cubuk / 2, h - altBos - yuk,
                    merkez + cubuk / 2, h - altBos, 6 * density, 6 * density, barPaint);
            // The value text sits 5 dp above the bar top. The label baseline is 16 dp below the
            // bar base, inside the 20 dp bottom margin.
            canvas.drawText(String.valueOf(values.get(i)), merkez, h - altBos - yuk - 5 * density, valuePaint);
            canvas.drawText(labels.get(i), merkez, h - altBos + 16 * density, labelPaint);
        }
    }

    public final List<Integer> getValues() { return values; }

    public final List<String> getLabels() { return labels; }

    public final void setValues(List<Integer> values) { this.values = values; }

    public final void setLabels(List<String> labels) { this.labels = labels; }

}
