/*
 * Draws a bar chart: each entry of values gets an equal-width column scaled against the largest
 * value, with the number above the bar and the matching label below it. Callers assign labels and
 * values, and onDraw paints them; an empty values list draws nothing.
 */
package com.bradetor.kargokolay.mobil

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import app.ui.UiFactory

// Basit sütun grafiği.
class BarChartView(ctx: Context) : View(ctx) {
    /**
     * onDraw reads labels[i] for every index of values, so labels needs at least as many entries
     * as values.
     */
    var labels: List<String> = emptyList()
    var values: List<Int> = emptyList()
    private val bar = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = UiFactory.colorPrimary }
    private val txt = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = UiFactory.colorMuted; textAlign = Paint.Align.CENTER }
    private val num = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = UiFactory.colorText; textAlign = Paint.Align.CENTER; isFakeBoldText = true }

    override fun onDraw(c: Canvas) {
        if (values.isEmpty()) return
        val d = resources.displayMetrics.density
        txt.textSize = 11f * d
        num.textSize = 12f * d
        val w = width.toFloat(); val h = height.toFloat()
        val pad = 20f * d
        // Coerced to at least 1 so the height division never divides by zero; if every value is 0,
        // maxV becomes 1 and all bars have zero height.
        val maxV = (values.maxOrNull() ?: 1).coerceAtLeast(1)
        val step = w / values.size
        val barW = step * 0.55f
        values.forEachIndexed { i, v ->
            val cx = i * step + step / 2
            // Bars span the height minus pad at top and bottom; with h=200, pad=20, v=5, maxV=10,
            // top = 200 - 20 - 160*5/10 = 100.
            val top = h - pad - (h - pad - pad) * v / maxV
            c.drawRoundRect(cx - barW / 2, top, cx + barW / 2, h - pad, 6f * d, 6f * d, bar)
            c.drawText(v.toString(), cx, top - 5f * d, num)
            c.drawText(labels[i], cx, h - 4f * d, txt)
        }
    }
}
